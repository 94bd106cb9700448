package app.adid.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.util.DisplayUtils;
import stubs.AdvertisingIdService;

@RunWith(RobolectricTestRunner.class)
public class AdIdTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void idFromTheDeviceServiceIsStoredAndHandedOn() throws Exception {
        AdvertisingIdService.register();
        final String[] heard = new String[1];
        new AdManager().loadAdIdThenNotify(new Handler(Looper.getMainLooper()), app, id -> heard[0] = id);
        for (int i = 0; i < 200 && heard[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(AdvertisingIdService.ID, heard[0]);
        assertEquals(AdvertisingIdService.ID, app.getSharedPreferences("Mezzo_Preference", 0).getString("ad_id", null));
    }

    @Test(expected = Exception.class)
    public void noServiceThrows() throws Exception {
        DisplayUtils.getTokenInfo(app);
    }
}
