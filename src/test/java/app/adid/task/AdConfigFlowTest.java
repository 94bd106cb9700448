/*
 * Drives AdManager.requestAd against the stub servers and checks what it stores: the config from
 * init_info.api, the package targets from pkg_ag_list.api, and the deadlines for both. Each call
 * waits in await until one of the two callbacks fires. heard then holds a Boolean from onComplete
 * or a ResponseStatus from onData. A KeyValueStore read alongside shows the persisted values, and
 * a reload is forced by moving a stored deadline into the past.
 */
package app.adid.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.MainLooper.await;

import android.app.Application;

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
    /**
     * A separate store instance; the asserts show that it reads the values AdManager saved.
     */
    private final KeyValueStore store = new KeyValueStore();
    /**
     * Volatile because a callback writes it while await polls it on the test thread.
     */
    private volatile Object heard;

    @Before
    public void servers() {
        StubServers.start();
        StubServers.clear();
    }

    private Object requestAd() {
        heard = null;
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
        await(() -> heard != null);
        return heard;
    }

    private long asked(String api) {
        // Counts only the requests whose text begins with a POST to that api.
        return StubServers.requests().stream().filter(r -> r.startsWith("POST /" + api)).count();
    }

    @Test
    public void requestAdLoadsConfigAndPackageTargetsThenAllowsTheAd() {
        assertEquals(Boolean.TRUE, requestAd());
        assertEquals(1, asked("init_info.api"));
        assertEquals(1, asked("pkg_ag_list.api"));

        assertTrue(store.getFlag(app, "pkg_flag"));
        // 101 no lists; 102 AND, a target missing; 103 filtered; 104 OR, a target installed;
        // 105 OR, a filtered package installed; 106 AND, not every filtered package installed
        assertEquals("101,104,106", store.get(app, "ad_group_no100120013001"));
        assertTrue(Long.parseLong(store.getValue(app, "conf_period")) > System.currentTimeMillis());
        assertEquals("30", store.getIntervalSec(app, "1001", "2001", "3001", 1, "java"));
    }

    @Test
    public void packageTargetsReloadOnceTheirDeadlineHasPassed() {
        requestAd();
        store.setValue(app, "pkg_target_period", String.valueOf(System.currentTimeMillis() - 1000));
        // The past deadline forces a new pkg_ag_list.api fetch, and this call answers false.
        assertEquals(Boolean.FALSE, requestAd());
        assertEquals(2, asked("pkg_ag_list.api"));
        long deadline = Long.parseLong(store.getValue(app, "pkg_target_period"));
        // The new deadline is about a day ahead; the minute of slack covers the time the call
        // takes.
        assertTrue(deadline > System.currentTimeMillis() + 86400 * 1000L - 60000);

        requestAd();
        assertEquals(2, asked("pkg_ag_list.api"));
        // conf_period still lies ahead, so init_info.api is not asked again.
        assertEquals(1, asked("init_info.api"));
    }

    @Test
    public void serverFailureReachesOnData() {
        // A 500 from init_info.api comes back through onData as SERVER_FAIL instead of through
        // onComplete.
        StubServers.answer("/init_info.api/", 500, "");
        assertEquals(Request.ResponseStatus.SERVER_FAIL, requestAd());
    }
}
