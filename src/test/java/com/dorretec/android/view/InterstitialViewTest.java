/*
 * Builds InterstitialView activities from intents that carry "viewinfo" HTML plus optional extras,
 * with AdView2Test's LoadedWebView shadow and stub servers recording requests. The tests cover the
 * page-load timeout and its ADERROR broadcast, JavaScript alerts opening over the activity,
 * exchange clicks reported once per request key, and the placement of the close button and logo.
 * RateLimiter.enabled is set true again before each simulated tap.
 */
package com.dorretec.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.MainLooper.await;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ads.banner.AdView2;
import ads.banner.AdView2Test;
import ads.core.RateLimiter;
import stubs.AdvertisingIdService;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdView2Test.LoadedWebView.class)
public class InterstitialViewTest {

    /**
     * Link target used for taps. Robolectric records the activities these taps start rather than
     * running them.
     */
    static final String LANDING = "http://www.adnetwork.example/landing";

    Application app;

    @Before
    public void setUp() {
        StubServers.start();
        StubServers.clear();
        RateLimiter.enabled = true;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Extras are read as key, value pairs, so an odd count would index past the end of the array.
     */
    InterstitialView open(String... extras) {
        Intent intent = new Intent(app, InterstitialView.class).putExtra("viewinfo", "<p>ad</p>");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(InterstitialView.class, intent).setup().get();
    }

    /**
     * Collects the aderror_type of every ADERROR broadcast in send order, joined by commas. A
     * missing extra shows as 1.
     */
    String errors() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> i.getAction().endsWith(".ADERROR"))
                .map(i -> String.valueOf(i.getIntExtra("aderror_type", 1)))
                .collect(Collectors.joining(","));
    }

    @Test
    public void pageNotFinishedWithinTheResponseTimeIsDroppedUnlessProductAttr4() {
        InterstitialView late = open();
        WebViewClient client = shadowOf(late.webView).getWebViewClient();
        // Starting the page arms the response timer: at 2999 ms the activity is still open, and at
        // 3000 ms it finishes and broadcasts error -900.
        client.onPageStarted(late.webView, "about:blank", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertFalse(late.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(late.isFinishing());
        assertEquals("-900", errors());

        // With product_attr 4 the same start leaves the activity open even after 10 s.
        InterstitialView movie = open("product_attr", "4");
        shadowOf(movie.webView).getWebViewClient().onPageStarted(movie.webView, "about:blank", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(movie.isFinishing());

        InterstitialView loaded = open();
        // After a completed load the activity stays open with its background shown. The broadcast
        // list covers all three activities, so the only addition after -900 is one ADERROR of type
        // 0.
        shadowOf(loaded.webView).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(loaded.isFinishing());
        assertEquals(View.VISIBLE, loaded.backgroundLayout.getVisibility());
        assertEquals("-900,0", errors());
    }

    @Test
    public void pageAlertOpensOverTheInterstitial() {
        InterstitialView activity = open();
        shadowOf(activity.webView).getWebChromeClient().onJsAlert(activity.webView, LANDING, "hello", null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // A non-null window token shows the dialog is attached to a window rather than created
        // without one.
        assertNotNull(alert.getWindow().getAttributes().token);
    }

    @Test
    public void sspClickIsReportedOncePerRequestKey() {
        // The exchange click URL carries request key k7. InterstitialView.savedRequestKey is
        // static, so it survives across taps and activities.
        String ssp = "https://ssp.adexchange.example/click?i_request_key=k7";
        InterstitialView activity = open("sspclick", ssp);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Each tap on the landing link opens the landing page. Only the first sends the exchange
        // click, because the second finds k7 already saved.
        for (int tap = 0; tap < 2; tap++) {
            RateLimiter.enabled = true;
            client.shouldOverrideUrlLoading(activity.webView, LANDING);
            await(() -> InterstitialView.savedRequestKey.equals("k7"));
        }
        RateLimiter.enabled = true;
        // A third tap on another URL opens it as well. The three starts may arrive in any order,
        // so they are sorted before comparing.
        client.shouldOverrideUrlLoading(activity.webView, "http://www.adnetwork.example/opt_bridge");
        List<String> opened = new ArrayList<>();
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // opened.add always returns true, so the condition just gathers starts until three
            // have been seen.
            return next != null && opened.add(next.getDataString()) && opened.size() == 3;
        });
        Collections.sort(opened);
        assertEquals(Arrays.asList(LANDING, LANDING, "http://www.adnetwork.example/opt_bridge"), opened);
        // One k7 request proves the per-key check. Two ADCLICK broadcasts were sent over the three
        // taps.
        assertEquals(1, StubServers.requests().stream().filter(r -> r.contains("i_request_key=k7")).count());
        assertEquals(2, shadowOf(app).getBroadcastIntents().stream().filter(i -> i.getAction().endsWith(".ADCLICK")).count());

        // a set check flag sends no exchange click at all
        InterstitialView checked = open("sspclick", ssp.replace("k7", "k8"), "chksspclick", "1");
        RateLimiter.enabled = true;
        shadowOf(checked.webView).getWebViewClient().shouldOverrideUrlLoading(checked.webView, "http://www.adnetwork.example/x");
        // Waiting for the started activity makes sure the tap was handled before k8 requests are
        // counted.
        await(() -> shadowOf(checked).getNextStartedActivity() != null);
        assertEquals(0, StubServers.requests().stream().filter(r -> r.contains("i_request_key=k8")).count());
    }

    @Test
    public void closeButtonAndLogoArePlacedWhereTheRequestedAdSays() {
        // an exchange image ad, through requestAd: close_location 8, logo_location 7
        StubServers.answer("/sdkinter.api", AdView2Test.inter("0", "1", "4", "<p>own</p>"));
        // With the id service registered, requestAd can run to the point of starting the
        // interstitial. AdView2Test.started returns that intent, which is then built into a real
        // activity.
        AdvertisingIdService.register();
        AdView2 view = new AdView2(app);
        view.setAdListener(new AdView2Test.Heard());
        view.setAdPath("pub", "media", "section");
        view.requestAd();
        Intent intent = AdView2Test.started(app);
        InterstitialView activity = Robolectric.buildActivity(InterstitialView.class, intent).setup().get();
        // Placement is applied after layout, so the test waits until both views are visible.
        await(() -> activity.closeButton.getVisibility() == View.VISIBLE && activity.logoView.getVisibility() == View.VISIBLE);

        RelativeLayout root = activity.rootLayout;
        RelativeLayout.LayoutParams close = (RelativeLayout.LayoutParams) activity.closeButton.getLayoutParams();
        int[] rules = close.getRules();
        // Close location 8 is bottom right: aligned right with a 30 px right margin, and its top
        // margin is root height minus button height minus 30.
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && rules[RelativeLayout.ALIGN_BOTTOM] != 0);
        assertEquals(30, close.rightMargin);
        assertEquals(root.getHeight() - activity.closeButton.getMeasuredHeight() - 30, close.topMargin);

        RelativeLayout content = activity.contentLayout;
        RelativeLayout.LayoutParams logo = (RelativeLayout.LayoutParams) activity.logoView.getLayoutParams();
        rules = logo.getRules();
        // Logo location 7 is bottom centre of contentLayout: leftMargin is half the content width
        // minus half the logo width, and the logo sits 25 px above the content bottom.
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0 && rules[RelativeLayout.ALIGN_BOTTOM] != 0);
        assertEquals(content.getWidth() / 2 - logo.width / 2, logo.leftMargin);
        assertEquals(content.getHeight() - logo.height - 25, logo.topMargin);

        // positions outside 1..8 fall back to top right
        RelativeLayout.LayoutParams other = activity.createPositionParams(root, 0, 40, 40);
        // Position 0 is outside 1..8, so it uses the top-right rules with 30 px top and right
        // margins.
        assertTrue(other.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && other.getRules()[RelativeLayout.ALIGN_TOP] != 0);
        assertEquals(30, other.topMargin);
        assertEquals(30, other.rightMargin);
    }
}
