/*
 * Tests the daily action counts kept per ad unit and action id. Counts persist, so a new
 * ActionLogManager reads them back. On the first increment of a new day the previous day's log is
 * POSTed as JSON to /sal.api. ActionLogFile parsing skips bad lines, ActionLogCleaner refuses old
 * or empty logs, and the ad id is left out when tracking is limited. An injected Clock fixes "now"
 * for each manager.
 */
package com.kakao.adfit.common.sal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.MainLooper.await;

import android.content.Context;

import com.kakao.adfit.common.util.Clock;
import com.kakao.adfit.common.util.SdkIdentifier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdvertisingIdService;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ActionLoggerTest {
    private static final long DAY = 86400000L;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final long now = System.currentTimeMillis();

    /**
     * Managers built with clocks one DAY apart stand on either side of a day change.
     */
    private static Clock at(final long millis) {
        return new Clock() {
            @Override
            public long millis() {
                return millis;
            }
        };
    }

    /**
     * Produces the date line format that ActionLog dates are compared against.
     */
    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(millis);
    }

    /**
     * Recorded requests are the method and path, a newline, then the body, and only the bodies of
     * sal.api posts are kept.
     */
    private static List<String> salPosts() {
        List<String> posts = new ArrayList<>();
        for (String r : StubServers.requests()) {
            if (r.startsWith("POST /sal.api\n")) {
                posts.add(r.substring(r.indexOf('\n') + 1));
            }
        }
        return posts;
    }

    /**
     * Dated the given day. The optional single AP001 count for u1 decides whether the log is
     * empty.
     */
    private static ActionLog log(long date, boolean counted) {
        ActionLog log = new ActionLog();
        log.setDate(day(date));
        if (counted) {
            log.getActionCounts("u1").setCount("AP001", 1);
        }
        return log;
    }

    @Before
    public void setUp() {
        StubServers.start();
        StubServers.clear();
        // Tracking is unlimited and the service registered, so serialized logs include adid unless
        // a test flips the flag.
        AdvertisingIdService.limitAdTracking = false;
        AdvertisingIdService.register();
    }

    @Test
    public void incrementsAreCountedPersistedAndCleared() throws Exception {
        // Resetting the cached instance makes getInstance build a fresh logger for this test.
        ActionLogger.instance = null;
        ActionLogger logger = ActionLogger.Companion.getInstance(ctx);
        logger.increment("u1", ActionLogger.ACTION_AP001);
        logger.increment("u1", ActionLogger.ACTION_AP001);
        logger.increment("u2", ActionLogger.ACTION_AC001);
        // Increments land asynchronously, so the test waits until u1 reaches 2 before reading.
        await(() -> logger.getCount("u1", "AP001") == 2);
        assertEquals(1, logger.getCount("u2", "AC001"));
        // A new manager on the same storage sees the same counts, which proves they were
        // persisted.
        ActionLogManager reloaded = new ActionLogManager(ctx);
        assertEquals(2, reloaded.getCount("u1", "AP001"));
        assertEquals(1, reloaded.getCount("u2", "AC001"));
        logger.clear();
        await(() -> logger.getCount("u1", "AP001") == 0);
    }

    @Test
    public void yesterdaysLogIsSentOnTheFirstIncrementOfANewDay() throws Exception {
        // Yesterday's manager records AP001 for u1. Today's increment finds a log dated the day
        // before, posts it once and starts fresh, so AP001 reads 0 and AC001 reads 1.
        new ActionLogManager(ctx, at(now - DAY)).increment("u1", "AP001");
        ActionLogManager today = new ActionLogManager(ctx, at(now));
        today.increment("u1", "AC001");
        await(() -> salPosts().size() == 1);
        JSONObject d = new JSONObject(salPosts().get(0)).getJSONObject("d");
        assertEquals(SdkIdentifier.Companion.getSdkId(ctx), d.getString("sdkid"));
        assertEquals(AdvertisingIdService.ID, d.getString("adid"));
        JSONObject unit = d.getJSONArray("dataList").getJSONObject(0);
        assertEquals(day(now - DAY), unit.getString("date"));
        assertEquals("u1", unit.getString("adUnitId"));
        // Counts are serialized as strings.
        assertEquals("{\"actionId\":\"AP001\",\"value\":\"1\"}", unit.getJSONArray("actionList").get(0).toString());
        assertEquals(0, today.getCount("u1", "AP001"));
        assertEquals(1, today.getCount("u1", "AC001"));
    }

    @Test
    public void parseSkipsMalformedLinesAndKeepsWhatWasReadBeforeAnError() {
        // The first line is the date and each later line is "unit#action=value,...". "no hash" is
        // skipped, "u2#AP002" has no '=' and gives u2 an empty map, and the null line ends
        // parsing, so u3 is never read and two units remain.
        ActionLog log = new ActionLogFile(ctx, at(now)).parse(Arrays.asList(
                "2024-05-01", "u1#AP001=3,AC001=1,", "no hash", "u2#AP002", null, "u3#AP001=1"));
        assertEquals("2024-05-01", log.getDate());
        assertEquals(Map.of("AP001", "3", "AC001", "1"), log.getCounts().get("u1"));
        assertTrue(log.getCounts().get("u2").isEmpty());
        assertEquals(2, log.getCounts().size());
        // Parsing null still yields a log dated the clock's current day.
        assertEquals(day(now), new ActionLogFile(ctx, at(now)).parse(null).getDate());
    }

    @Test
    public void oldOrEmptyLogsAreNotSent() {
        ActionLogCleaner cleaner = new ActionLogCleaner(ctx);
        // A log eight days old is refused even with counts, and yesterday's log is refused when it
        // has none.
        assertFalse(cleaner.saveIfRecent(log(now - 8 * DAY, true)));
        assertFalse(cleaner.saveIfRecent(log(now - DAY, false)));
    }

    @Test
    public void adIdIsLeftOutWhenTrackingIsLimited() throws Exception {
        AdvertisingIdService.limitAdTracking = true;
        // With tracking limited the serializer leaves out adid but keeps sdkid.
        String json = new ActionLogSerializer(ctx).serialize(log(now - DAY, true));
        JSONObject d = new JSONObject(json).getJSONObject("d");
        assertFalse(d.has("adid"));
        assertEquals(SdkIdentifier.Companion.getSdkId(ctx), d.getString("sdkid"));
    }
}
