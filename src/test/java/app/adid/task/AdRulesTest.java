/*
 * Tests the rules applied before ads are asked for, with state written straight into the shared
 * KeyValueStore. A per-type show interval is kept in stored time strings. ConfigChecker picks one
 * of three handlers from stored deadlines and a package flag. The m_i query parameter from
 * AdRequestBuilder is checked by decrypting it.
 */
package app.adid.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ad.request.AdRequestBuilder;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final KeyValueStore store = new KeyValueStore();
    /**
     * Last-shown time for ad type 1 with "java". The interval for the same pair is stored under
     * "interval_secpms_1_java" and set to 60 seconds below.
     */
    private static final String TIME_KEY = "ad_timepms_1_java";

    /**
     * ConfigChecker sends nothing when the package name is empty, so chosen("") relies on the
     * package set here.
     */
    private AdManager manager(String pkg) {
        AdManager m = new AdManager();
        m.packageName = pkg;
        m.channel = "m";
        m.slot = "s";
        return m;
    }

    /**
     * Uses the same pattern as the stored times: ago(10) falls inside the 60-second interval and
     * ago(120) falls outside it.
     */
    private String ago(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void shouldShowAdKeepsTheIntervalPerKey() {
        AdManager m = manager("p");
        store.setValue(app, "interval_secpms_1_java", "60");

        // With no stored time the ad is shown and the current time is written.
        assertTrue("first showing", m.shouldShowAd(app, 1, "java"));
        assertFalse(store.getValue(app, TIME_KEY).isEmpty());

        String recent = ago(10);
        store.setValue(app, TIME_KEY, recent);
        // A time 10 s old is inside 60 s, so the ad is refused and the stored time is left as it
        // was. Type 2 reads a different key and is unaffected.
        assertFalse("inside the interval", m.shouldShowAd(app, 1, "java"));
        assertEquals(recent, store.getValue(app, TIME_KEY));
        assertTrue("other ad type, other key", m.shouldShowAd(app, 2, "java"));

        String old = ago(120);
        store.setValue(app, TIME_KEY, old);
        // 120 s is past the interval, so the ad is shown and the stored time is replaced.
        assertTrue("interval passed", m.shouldShowAd(app, 1, "java"));
        assertFalse(old.equals(store.getValue(app, TIME_KEY)));

        store.setValue(app, TIME_KEY, "not a time");
        // A time that cannot be parsed still lets the ad show, but the string is not overwritten.
        assertTrue("bad stored time", m.shouldShowAd(app, 1, "java"));
        assertEquals("not a time", store.getValue(app, TIME_KEY));
    }

    /** Which of expired / primary / secondary the checker messages ("" for none). */
    private String chosen(String pkg) {
        // There are three separate handlers, so after one synchronous run only the ones that
        // received message 0 are named. Exact-match asserts therefore also prove that no second
        // handler got a message.
        Handler[] handlers = new Handler[3];
        for (int i = 0; i < 3; i++) {
            handlers[i] = new Handler(Looper.getMainLooper());
        }
        new ConfigChecker(manager(pkg), store, app, handlers[0], handlers[1], handlers[2]).run();
        String[] names = {"expired", "primary", "secondary"};
        String result = "";
        for (int i = 0; i < 3; i++) {
            if (handlers[i].hasMessages(0)) {
                result += names[i];
            }
        }
        return result;
    }

    private void pkgFlag(boolean on) {
        app.getSharedPreferences("pkg_flag", Context.MODE_PRIVATE).edit().putBoolean("pkg_flag", on).commit();
    }

    @Test
    public void configCheckerChoosesTheHandler() {
        long now = System.currentTimeMillis();
        // A missing conf_period and one already in the past both lead to the expired handler.
        assertEquals("no config yet", "expired", chosen("p"));
        store.setValue(app, "conf_period", String.valueOf(now - 1000));
        assertEquals("config deadline passed", "expired", chosen("p"));

        // Once conf_period is in the future, overdue package targets reach primary only while the
        // pkg_flag preference is true. Fresh targets go to secondary.
        store.setValue(app, "conf_period", String.valueOf(now + 60000));
        store.setValue(app, "pkg_target_period", String.valueOf(now - 1000));
        pkgFlag(false);
        assertEquals("package flag off", "secondary", chosen("p"));
        pkgFlag(true);
        assertEquals("package targets due", "primary", chosen("p"));
        store.setValue(app, "pkg_target_period", String.valueOf(now + 60000));
        assertEquals("package targets fresh", "secondary", chosen("p"));

        assertEquals("empty package sends nothing", "", chosen(""));
        // A non-numeric conf_period is not treated as expired: primary is chosen here even though
        // package targets are fresh.
        store.setValue(app, "conf_period", "soon");
        assertEquals("bad stored value", "primary", chosen("p"));
    }

    @Test
    public void requestParametersDecryptWithTheGivenKey() throws Exception {
        String url = new AdRequestBuilder(app).buildSimpleUrl("pub1", "med2");
        // buildSimpleUrl returns only a path and query, so a scheme and host are prefixed to let
        // Uri extract m_i.
        String mi = Uri.parse("https://h" + url).getQueryParameter("m_i");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Arrays.copyOf zero-pads or cuts the UTF-8 bytes to 32 and 16, which gives an AES-256 key
        // and IV in CBC mode with PKCS5 padding. m_i is the Base64 of that ciphertext.
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf("AES_KEY_PLACEHOLDER".getBytes("UTF-8"), 32), "AES"),
                new IvParameterSpec(Arrays.copyOf("AES_IV_PLACEHOLDER".getBytes("UTF-8"), 16)));
        String plain = new String(cipher.doFinal(Base64.decode(mi, Base64.DEFAULT)), "UTF-8");

        // The plaintext is a query string that starts with the ad id field and ends with the
        // format, publisher and media fields and an empty "end" field.
        assertTrue(plain, plain.startsWith("d_adid="));
        assertTrue(plain, plain.endsWith("&i_response_format=json&a_publisher=pub1&a_media=med2&end="));
    }
}
