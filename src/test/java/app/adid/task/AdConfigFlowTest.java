package app.adid.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core.task.request.Request;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class AdConfigFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private volatile Object heard;

    @Before
    public void servers() {
        StubServers.start();
        StubServers.clear();
    }

    private Object requestAd() throws InterruptedException {
        new AdManager().requestAd(app, "1001", "2001", "3001", 1, "java", new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean showAd) {
                heard = showAd;
            }

            @Override
            public void onData(Request.ResponseStatus responseStatus) {
                heard = responseStatus;
            }
        });
        for (int i = 0; i < 200 && heard == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return heard;
    }

    private boolean asked(String api) {
        for (String request : StubServers.requests()) {
            if (request.startsWith("POST /" + api)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void requestAdLoadsConfigAndPackageTargetsThenAllowsTheAd() throws Exception {
        assertEquals(Boolean.TRUE, requestAd());
        assertTrue(asked("init_info.api"));
        assertTrue(asked("pkg_ag_list.api"));

        KeyValueStore store = new KeyValueStore();
        assertTrue(store.getFlag(app, "pkg_flag"));
        assertEquals("101", store.get(app, "ad_group_no100120013001"));
        assertTrue(Long.parseLong(store.getValue(app, "conf_period")) > System.currentTimeMillis());
        assertEquals("30", store.getIntervalSec(app, "1001", "2001", "3001", 1, "java"));
    }

    @Test
    public void serverFailureReachesOnData() throws Exception {
        StubServers.answer("/init_info.api/", 500, "");
        assertEquals(Request.ResponseStatus.SERVER_FAIL, requestAd());
    }
}
