/*
 * Robolectric tests of how the advertising id reaches the app. AdManager.loadAdIdThenNotify reads
 * the id from the registered device service, hands it to the callback through the main-looper
 * handler and stores it under "ad_id". When no service is registered, a banner must neither store
 * an id nor send any request to the stub servers.
 */
package app.adid.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.MainLooper.await;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ads.banner.AdBanner;
import stubs.AdvertisingIdService;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class AdIdTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void idFromTheDeviceServiceIsStoredAndHandedOn() {
        AdvertisingIdService.register();
        // The one-element array lets the lambda record the id, and await polls it until it is set.
        final String[] heard = new String[1];
        new AdManager().loadAdIdThenNotify(new Handler(Looper.getMainLooper()), app, id -> heard[0] = id);
        await(() -> heard[0] != null);
        assertEquals(AdvertisingIdService.ID, heard[0]);
        assertEquals(AdvertisingIdService.ID, app.getSharedPreferences("Mezzo_Preference", 0).getString("ad_id", null));
    }

    @Test
    public void withoutTheServiceNoIdIsStoredAndNoAdIsRequested() throws Exception {
        StubServers.start();
        StubServers.clear();
        AdBanner banner = new AdBanner(app, 1, 0, 1);
        banner.startRequest("pub", "med", "noid");
        // The id is checked after the request is started, so the request has to wait on that
        // check.
        banner.checkAdId();
        await(() -> banner.running);
        // Advancing the looper, sleeping, then idling again gives any background id lookup or
        // request time to land, so the empty checks below cannot pass too early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.getSharedPreferences("Mezzo_Preference", 0).contains("ad_id"));
        assertTrue(StubServers.requests().toString(), StubServers.requests().isEmpty());
    }
}
