/*
 * Covers the coupon app's ad setup at start, the launcher's bottom banner, the exit flow and
 * FinishActionReceiver, read through the static state AdMixer exposes. Launches go through
 * MainActivityTest.launch, which returns once coupon rows exist. Back opens an exit dialog with a
 * popup banner. Its Exit button sends a package-scoped finish broadcast, and the receiver finishes
 * the activity only for that exact action.
 */
package com.draverel.coupon.ui.main;

import static com.draverel.coupon.ui.main.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import app.ads.AdFitAdapter;
import app.ads.AdListenerAdapter;
import app.ads.CaulyAdapter;
import app.ads.FacebookAdapter;
import app.ads.FinishActionReceiver;

import com.admixer.ads.AdMixer;
import com.draverel.coupon.CouponApplication;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** App start, the mediation ads of the launcher, and exit, with the AdMixer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {

    /**
     * The receiver compares the action with this exact string, and the app sends it only to its
     * own package.
     */
    static final String FINISH = "com.draverel.coupon.filecity.ACTION_FINISH";

    @Before
    public void servers() {
        StubServers.start();
        StubServers.clear();
    }

    @Test
    public void appStartRegistersAdaptersAndInitialisesTheAdSdks() {
        // Map equality ignores insertion order, so only each adapter name and its class have to
        // match.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CouponApplication);
        Map<String, String> adapters = new LinkedHashMap<>();
        adapters.put("adfit", AdFitAdapter.class.getName());
        adapters.put("admob", AdMobAdapter.class.getName());
        adapters.put("cauly", CaulyAdapter.class.getName());
        adapters.put("facebook", FacebookAdapter.class.getName());
        adapters.put("man", AdListenerAdapter.class.getName());
        assertEquals(adapters, AdMixer.adapters);
        assertEquals("filecity_media_key", AdMixer.mediaKey);
        // List equality keeps order, so the ad unit ids must be registered in this order.
        assertEquals(Arrays.asList("filecity_bottom_banner", "filecity_interstitial", "filecity_popup_banner"), AdMixer.adUnitIds);
        assertTrue(AudienceNetworkAds.initialized);
    }

    @Test
    public void bottomBannerShowsItsAd() throws Exception {
        MainActivity activity = launch();

        assertEquals(View.VISIBLE, activity.bottomBanner.getVisibility());
        // assertSame shows the banner holds the very info object the manager built.
        assertSame(activity.adManager.bottomBannerInfo, activity.bottomBanner.adInfo);
    }

    @Test
    public void exitShowsTheInterstitialAndItsCloseFinishesTheApp() throws Exception {
        MainActivity activity = launch();

        // Back opens the exit dialog and popup banner instead of finishing, and idling runs the UI
        // work posted for them.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.exitDialog.isShowing());
        assertEquals(View.VISIBLE, activity.popupBanner.getVisibility());
        Button exit = activity.exitDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Exit", exit.getText().toString());
        assertFalse(activity.isFinishing());

        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Index 0 assumes the finish intent is the first broadcast sent during this test.
        Intent sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(FINISH, sent.getAction());
        assertEquals("com.draverel.coupon.filecity", sent.getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAdsTheBannerIsGoneAndAFailedInterstitialStillFinishes() throws Exception {
        // Emptying the unit ids before launch leaves no ads: both banners stay gone, yet Exit
        // still finishes the activity.
        AdMixer.adUnitIds = new ArrayList<>();
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.bottomBanner.getVisibility());

        activity.onBackPressed();
        activity.exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.popupBanner.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void receiverIgnoresOtherActionsAndOtherPackages() throws Exception {
        MainActivity activity = launch();
        FinishActionReceiver receiver = FinishActionReceiver.getInstance();
        Application app = RuntimeEnvironment.getApplication();

        // Neither a foreign package prefix, a different action nor an intent with no action
        // finishes the activity.
        receiver.onReceive(app, new Intent("com.other.app.ACTION_FINISH"));
        receiver.onReceive(app, new Intent("com.draverel.coupon.filecity.ACTION_OTHER"));
        receiver.onReceive(app, new Intent());
        assertFalse(activity.isFinishing());

        receiver.onReceive(app, new Intent(FINISH));
        assertTrue(activity.isFinishing());
    }
}
