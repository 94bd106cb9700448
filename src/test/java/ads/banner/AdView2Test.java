/*
 * Tests AdView2's interstitial flow in three ways: a full requestAd against the stub servers,
 * answer() feeding JSON straight into the view's response listener, and broadcast() sending the
 * action intents the view's receivers listen for. Every path ends in Heard recording events as
 * strings in arrival order, and the tests compare those lists whole. The LoadedWebView shadow is
 * installed for all tests, so page checks see full progress. setUp resets the stub servers and the
 * static RateLimiter flag and gives a fresh AdView2 its listener and ad path before any request.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.MainLooper.await;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.dorretec.android.view.InterstitialView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.core.AdUtils;
import ads.core.RateLimiter;
import ads.core.task.request.ImageRequest;
import ads.core.task.request.Request;
import ads.core.task.request.Request.ResponseStatus;
import app.ad.response.InterstitialAd2;
import app.ads.AdListenerAdapter;
import stubs.AdvertisingIdService;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdView2Test.LoadedWebView.class)
public class AdView2Test {

    /** A page that has finished loading reports full progress (the framework stand-in reports 0). */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return 100;
        }
    }

    /** What the interstitial tells the app, in order. */
    public static class Heard extends AdListenerAdapter {
        /**
         * A copy-on-write list, since callbacks may add to it while await reads it.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onAdResult(AdView2 view, int result) {
            events.add("result " + result);
        }

        @Override
        public void onChargeable(AdView2 view, boolean chargeable) {
            events.add("chargeable " + chargeable);
        }

        @Override
        public void onAdClicked(AdView2 view) {
            events.add("clicked");
        }

        @Override
        public void onAdFinished(AdView2 view) {
            events.add("finished");
        }
    }

    Application app;
    Heard heard;
    AdView2 view;

    @Before
    public void setUp() {
        StubServers.start();
        StubServers.clear();
        AdvertisingIdService.register();
        RateLimiter.enabled = true;
        app = RuntimeEnvironment.getApplication();
        heard = new Heard();
        view = new AdView2(app);
        view.setAdListener(heard);
        view.setAdPath("pub", "media", "section");
    }

    static long count(String path) {
        // This matches anywhere in each recorded request, so count("impression?by=ssp") works
        // without a leading slash.
        return StubServers.requests().stream().filter(r -> r.contains(path)).count();
    }

    public static Intent started(Application app) {
        Intent[] got = new Intent[1];
        // Public and static so that other tests can wait for the next activity the app starts.
        await(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    void broadcast(String action, String extra, int value) {
        Intent intent = new Intent("com.dorretec.android.action." + action);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        app.sendBroadcast(intent);
        // idle() runs the receivers on the main looper before the caller checks any fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A server answer through the view's own request and parser, delivered on the main looper. */
    void answer(String json, ResponseStatus status) throws Exception {
        Request request = new ImageRequest(app, "https://mtag.adnetwork.example/sdkinter.api", null);
        // Using the view's own responseListener routes the parsed result into the view.
        request.listener = view.responseListener;
        // A null json passes no body; this is used with the TIMEOUT and SERVER_FAIL statuses.
        request.handleResponse(app, json == null ? null : new ByteArrayInputStream(json.getBytes("UTF-8")),
                new Handler(Looper.getMainLooper()), false, status);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String inter(String code, String useSsp, String adType, String html) {
        // The fixed fields are close_location 8, logo_location 7, response_time 2000 and one
        // 320x480 ad with bg_color #112233; html is inserted as is, so it must not contain a
        // double quote.
        return "{\"adsinfo\":{\"error_code\":\"" + code + "\",\"use_ssp\":\"" + useSsp + "\",\"ad_type\":\"" + adType
                + "\",\"close_location\":\"8\",\"logo_location\":\"7\",\"response_time\":\"2000\",\"ad\":[{\"width\":\"320\",\"height\":\"480\","
                + "\"bg_color\":\"#112233\",\"html\":\"" + html + "\"}]}}";
    }

    @Test
    public void requestedAdShowsInInterstitialViewAndItsBroadcastsReachTheListener() {
        // One requestAd sends one init_info.api and one sdkinter.api request and starts
        // InterstitialView.
        view.requestAd();
        Intent intent = started(app);

        assertEquals(InterstitialView.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, count("/init_info.api"));
        assertEquals(1, count("/sdkinter.api"));
        InterstitialAd2 ad = view.adInfo.interstitialAds.interstitialAds.get(0);
        String html = ad.html;
        assertTrue(html.length() > 0);
        // The intent extras mirror the parsed ad: viewinfo holds the html, while the close
        // position and response time come from adsinfo.
        assertEquals(html, intent.getStringExtra("viewinfo"));
        assertEquals(Integer.parseInt(ad.width), intent.getIntExtra("width", 0));
        assertEquals(Integer.parseInt(ad.height), intent.getIntExtra("height", 0));
        assertEquals(ad.bgColor, intent.getStringExtra("bgcolor"));
        assertEquals(Integer.parseInt(view.adInfo.closeLocation), intent.getIntExtra("closePostion", 0));
        assertEquals(Integer.parseInt(view.adInfo.responseTime), intent.getIntExtra("response_time", 0));
        // isdialog is 1 for this html ad.
        assertEquals(1, intent.getIntExtra("isdialog", 0));

        InterstitialView activity = Robolectric.buildActivity(InterstitialView.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // Firing the page-load callbacks makes the activity report back; the 100 ms idle lets the
        // posted work run.
        web.performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The activity loads the html Base64-encoded, so it is decoded before the comparison.
        assertEquals(html, new String(Base64.decode(web.getLastLoadData().data, Base64.DEFAULT)));
        // chargeable is reported as true unless the server's ad_type is 4.
        assertEquals(Arrays.asList("result 0", "chargeable " + !"4".equals(view.adInfo.adType)), heard.events);

        await(() -> shadowOf(activity.closeButton).getOnClickListener() != null);
        // The close listener is set after a delay, hence the wait above; closing adds finished as
        // the third event and clears the finish and click receivers.
        activity.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("finished", heard.events.get(2));
        assertNull(view.finishReceiver);
        assertNull(view.clickReceiver);

        // a second request within the interval the config gives is refused and sends nothing
        view.requestAd();
        // Within the configured interval the view refuses with -1000 and sends no new sdkinter.api
        // request.
        await(() -> heard.events.contains("result -1000"));
        assertEquals(1, count("/sdkinter.api"));
    }

    @Test
    public void resultCodesMapToListenerCodes() throws Exception {
        // Codes 1 to 5 map to -300 to -700 and an empty code maps to -200, as in AdBanner.
        for (String code : new String[] {"1", "2", "3", "4", "5", ""}) {
            answer(inter(code, "0", "1", "<p>x</p>"), ResponseStatus.NETWORK_SUCCESS);
        }
        // Code 0 with empty html gives -3000.
        answer(inter("0", "0", "1", ""), ResponseStatus.NETWORK_SUCCESS);
        // Code 0 with an empty ad list gives -700.
        answer("{\"adsinfo\":{\"error_code\":\"0\",\"ad\":[]}}", ResponseStatus.NETWORK_SUCCESS);
        // TIMEOUT gives -2000, and SERVER_FAIL on the next line gives -200.
        answer(null, ResponseStatus.TIMEOUT);
        answer(null, ResponseStatus.SERVER_FAIL);
        // deliverError with null arguments gives -100, the same code as having no network below.
        view.responseListener.deliverError(app, null, null);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The list is compared right after this call with no idle, so the offline -100 is
        // delivered before requestAd returns.
        view.requestAd();
        assertEquals(Arrays.asList("result -300", "result -400", "result -500", "result -600", "result -700",
                "result -200", "result -3000", "result -700", "result -2000", "result -200", "result -100", "result -100"),
                heard.events);
        // Every answer here has use_ssp 0, so ssp.api is never asked.
        assertEquals(0, count("/ssp.api"));
    }

    @Test
    public void sspSwitchShowsTheExchangeImageWithItsTrackers() throws Exception {
        // use_ssp 1 with ad_type 4 sends one ssp.api request and caches the image as
        // product_ad.png in imageDir.
        answer(inter("0", "1", "4", "<p>own</p>"), ResponseStatus.NETWORK_SUCCESS);
        Intent intent = started(app);

        assertEquals(1, count("/ssp.api"));
        String file = view.imageDir + "/product_ad.png";
        assertTrue(new File(file).isFile());
        // viewinfo now carries the cached file's path rather than html, and mediatype is 1.
        assertEquals(file, intent.getStringExtra("viewinfo"));
        assertEquals(1, intent.getIntExtra("mediatype", 0));
        // The close position and response time still come from the inter() answer (8 and 2000),
        // while bgcolor becomes 7b1fa2 instead of #112233.
        assertEquals(8, intent.getIntExtra("closePostion", 0));
        assertEquals(2000, intent.getIntExtra("response_time", 0));
        assertEquals("7b1fa2", intent.getStringExtra("bgcolor"));
        assertEquals("https://ssp.adexchange.example/click?by=ssp&i_request_key=ssp-0001", intent.getStringExtra("sspclick"));
        assertEquals(Arrays.asList("result 0"), heard.events);

        InterstitialView activity = Robolectric.buildActivity(InterstitialView.class, intent).setup().get();
        await(() -> count("impression?by=ssp") == 1 && count("impression?by=dsp") == 1
                && shadowOf(activity.adImage).getOnClickListener() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The second result 0 is heard only after the activity is built, so chargeable true is the
        // third event.
        assertEquals("chargeable true", heard.events.get(2));
        activity.adImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A single image click sends both click requests, opens the product landing page, and adds
        // result 3 followed by clicked.
        await(() -> count("click?by=ssp") == 1 && count("click?by=dsp") == 1
                && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://www.adnetwork.example/landing/product/70001", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("result 0", "result 0", "chargeable true", "result 3", "clicked"), heard.events);

        // code 5 with use_ssp asks the exchange too; an exchange refusal then reports -700
        StubServers.answer("/ssp.api", "{\"error_code\":\"1\"}");
        // Code 5 alone would give -700; with use_ssp 1, ssp.api is asked first (count 2), and its
        // refusal still ends in -700.
        answer(inter("5", "1", "1", "<p>own</p>"), ResponseStatus.NETWORK_SUCCESS);
        await(() -> heard.events.contains("result -700"));
        assertEquals(2, count("/ssp.api"));
        // code 0 with an exchange refusal shows the ad server's own html
        answer(inter("0", "1", "4", "<p>own</p>"), ResponseStatus.NETWORK_SUCCESS);
        // The refusal answer set above still applies to this request.
        assertEquals("<p>own</p>", started(app).getStringExtra("viewinfo"));
    }

    @Test
    public void expiredCachedImageIsDownloadedAgain() throws Exception {
        // imageDir is filled in after setUp, so the test waits for it before building the path.
        await(() -> view.imageDir != null);
        File cached = new File(view.imageDir, "product_ad.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1});
        // End time 1, in epoch seconds, is long past, so the one-byte file counts as expired.
        AdUtils.saveEndTime(app, "product_ad.png", "1");
        answer(inter("0", "1", "4", "<p>own</p>"), ResponseStatus.NETWORK_SUCCESS);
        started(app);
        // Exactly one download of product_ad.png replaces it with a larger file.
        assertEquals(1, count("/product_ad.png"));
        assertTrue(cached.length() > 1);
    }

    @Test
    public void receiversAreRemovedAsEachBroadcastSays() throws Exception {
        answer(inter("0", "0", "4", "<p>x</p>"), ResponseStatus.NETWORK_SUCCESS);
        started(app);
        // ADERROR with -900 reports result -900 and removes the error, finish and click receivers,
        // leaving only the charge receiver.
        broadcast("ADERROR", "aderror_type", -900);
        assertNull(view.errorReceiver);
        assertNull(view.finishReceiver);
        assertNull(view.clickReceiver);
        assertNotNull(view.chargeReceiver);
        broadcast("CHARGEABLE", null, 0);
        // The charge receiver unregisters after its first broadcast, so the second CHARGEABLE is
        // not heard; with no extra the reported value is false.
        broadcast("CHARGEABLE", null, 0);
        assertNull(view.chargeReceiver);
        assertEquals(Arrays.asList("result -900", "chargeable false"), heard.events);

        view.registerError();
        // The receivers are registered again by hand so each can be tested once more.
        view.registerClick();
        view.registerFinish();
        // ADCLICK reports result 3 and then clicked; an ADERROR with value 0 reports nothing but
        // still removes the error receiver.
        broadcast("ADCLICK", null, 0);
        broadcast("ADERROR", "aderror_type", 0);
        assertNull(view.errorReceiver);
        assertEquals(Arrays.asList("result -900", "chargeable false", "result 3", "clicked"), heard.events);

        view.registerError();
        view.registerFinish();
        // FINISH with value 1 removes the error receiver without a finished event, and
        // registerFinish is then called again for the next case.
        broadcast("FINISH", "adfinish_value", 1);
        assertNull(view.errorReceiver);
        view.registerFinish();
        // Value 0 reports finished once; the repeat finds the finish receiver gone and adds
        // nothing.
        broadcast("FINISH", "adfinish_value", 0);
        broadcast("FINISH", "adfinish_value", 0);
        assertEquals(Arrays.asList("result -900", "chargeable false", "result 3", "clicked", "finished"), heard.events);
    }
}
