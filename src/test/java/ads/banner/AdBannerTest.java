/*
 * Exercises AdBanner end to end against the stub servers. Each test builds a banner, gives it a
 * listener, points it at a pub/med/section path and has it request, then drives the main looper
 * and reads both the listener's recorded callbacks and the request log. The start helpers keep the
 * call order the banner needs: startRequest, then a wait for canonicalPath, then checkAdId.
 * idleFor advances the looper clock so rotation and retry timing can be checked to the
 * millisecond. Static state (RateLimiter.enabled, AdBanner.savedRequestKey) is reset before each
 * test because it outlives any single banner.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.MainLooper.await;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.core.RateLimiter;
import app.ad.response.BannerAd;
import app.ad.response.BannerAdList;
import app.ad.response.NativeTemplateBanner;
import app.ad.response.ProductDetailAd;
import app.ads.AdListenerAdapter;
import stubs.AdvertisingIdService;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    /**
     * Base URL for ad images; tests append a file name, e.g. IMG + "missing.png" for the image
     * whose load fails in the retry test.
     */
    static final String IMG = "http://img.adserver.example/sdk/banner/";

    /** What the banner tells the app. */
    static class Heard extends AdListenerAdapter {
        /**
         * A copy-on-write list and volatile counters, since callbacks may be written off the test
         * thread while await polls them.
         */
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        volatile int clicks;
        volatile int shown;

        @Override
        public void onAdStatus(AdBanner banner, int status) {
            codes.add(status);
        }

        @Override
        public void onAdClicked(AdBanner banner) {
            clicks++;
        }

        @Override
        public void onAdShown(AdBanner banner, boolean shown) {
            this.shown++;
        }
    }

    Application app;
    Heard heard;

    @Before
    public void setUp() {
        StubServers.start();
        // Empties the request log, so every count() in a test sees only that test's requests.
        StubServers.clear();
        app = RuntimeEnvironment.getApplication();
        AdvertisingIdService.register();
        // The flag is static and shared by all banners, so it is set again here and before each
        // simulated click; a value left by an earlier test or click cannot carry over.
        RateLimiter.enabled = true;
        // Also static; the exchange test waits for this key to become the request key, so it must
        // start empty.
        AdBanner.savedRequestKey = "";
        heard = new Heard();
    }

    // ---- the banner ----

    @Test
    public void imageAdArrivesIsCachedShownAndCounted() throws Exception {
        AdBanner banner = start(1, "sec");
        // Status 0 is what the listener hears for a shown ad; the impression request is awaited as
        // well before anything is asserted.
        await(() -> heard.codes.contains(0) && count("/impression") > 0);

        assertEquals(1, count("/sdk.api"));
        assertTrue(first("/sdk.api").contains("?m_i="));
        assertEquals(Arrays.asList(0), heard.codes);
        BannerAd ad = (BannerAd) banner.adInfo.bannerAds.get(0);
        // Images are cached under files/mezzo/<publisher>/<media>/<section>/image/, here
        // mezzo/pub/med/sec/image/.
        File cached = new File(app.getFilesDir(), "mezzo/pub/med/sec/image/" + ad.imgName);
        assertTrue(cached.isFile());
        // The end-time preference key is the image name with dots turned into underscores, e.g.
        // banner_ad.png becomes banner_ad_png.
        assertTrue(app.getSharedPreferences("Search_of_endtime", 0).contains(ad.imgName.replace('.', '_')));
        assertTrue(banner.backgroundBitmap != null);
        // bg_color arrives without a leading #, so withHash turns 336699 into #336699 before it is
        // parsed.
        assertEquals(android.graphics.Color.parseColor(withHash(ad.bgColor)),
                ((ColorDrawable) banner.frontAd.getBackground()).getColor());
    }

    // ---- rules ----

    @Test
    public void serverCodesAndFailuresMapToStatuses() throws Exception {
        // Each pair is a server error_code and the first status expected: 1 to 5 give -300 to -700
        // in steps of 100, and an empty code gives -200.
        String[][] cases = {{"1", "-300"}, {"2", "-400"}, {"3", "-500"}, {"4", "-600"}, {"5", "-700"}, {"", "-200"}};
        for (String[] c : cases) {
            StubServers.answer("/sdk.api", banner(c[0], "", ""));
            assertEquals(c[0], Integer.valueOf(c[1]), runToStatus("code" + c[0]));
        }
        // An HTTP 500 maps to the same -200 as an empty code.
        StubServers.answer("/sdk.api", 500, "down");
        assertEquals(Integer.valueOf(-200), runToStatus("down"));

        StubServers.clear();
        // With no active network the banner reports -100 before sending anything, which the zero
        // request count confirms.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(Integer.valueOf(-100), runToStatus("offline"));
        assertEquals(0, count("/sdk.api"));
    }

    @Test
    public void firstImageFailureRetriesThenReportsLoadError() throws Exception {
        // The answer sends rotatetime 30, yet after the first image failure the banner holds 2;
        // the retry timing below follows that 2 seconds.
        StubServers.answer("/sdk.api", banner("0", "\"rotatetime\":\"30\"",
                ad("\"img_path\":\"" + IMG + "missing.png\",\"img_name\":\"missing.png\"")));
        AdBanner banner = start(1, "retry");
        // The first failure is counted but not reported; the listener stays silent until the retry
        // also fails.
        await(() -> banner.errorCount == 1);
        assertEquals("2", banner.adInfo.rotateTime);
        assertTrue(heard.codes.isEmpty());

        // At 1.9 s after the failure only the original request exists; at 2.0 s the retry goes
        // out, and its failed image yields -900 and stops the banner.
        idleFor(Duration.ofMillis(1900));
        assertEquals(1, count("/sdk.api"));
        idleFor(Duration.ofMillis(100));
        await(() -> heard.codes.contains(-900));
        assertEquals(2, count("/sdk.api"));
        assertFalse(banner.running);
        // Once stopped, the banner sends no further request, even after 4000 simulated seconds.
        idleFor(Duration.ofSeconds(4000));
        assertEquals(2, count("/sdk.api"));
    }

    @Test
    public void rotateTimeSchedulesTheNextRequest() throws Exception {
        // mediaType 0 uses /mansdk.api and shows html in a web view rather than an image.
        StubServers.answer("/mansdk.api", banner("0", "\"rotatetime\":\"3\"", ad("\"html\":\"<p>one</p>\"")));
        AdBanner banner = start(0, "rot");
        await(() -> heard.codes.contains(0));
        assertTrue(banner.web != null);

        // Each answer's rotatetime sets the delay before the next request. This answer is queued
        // before the 3-second timer fires, so the second request receives it.
        StubServers.answer("/mansdk.api", banner("0", "\"rotatetime\":\"\"", ad("\"html\":\"<p>two</p>\"")));
        // With rotatetime 3 there is still one request at 2.9 s and a second one at 3.0 s.
        idleFor(Duration.ofMillis(2900));
        assertEquals(1, count("/mansdk.api"));
        idleFor(Duration.ofMillis(100));
        await(() -> statuses(0) == 2);

        // The empty rotatetime in the second answer gave a 10-second delay: two requests at 9.9 s,
        // three at 10.0 s.
        StubServers.answer("/mansdk.api", banner("0", "\"rotatetime\":\"0\"", ad("\"html\":\"<p>three</p>\"")));
        idleFor(Duration.ofMillis(9900));
        assertEquals(2, count("/mansdk.api"));
        idleFor(Duration.ofMillis(100));
        await(() -> statuses(0) == 3);

        // rotatetime 0 ends rotation, so no fourth request comes within 600 s.
        idleFor(Duration.ofSeconds(600));
        assertEquals(3, count("/mansdk.api"));
    }

    @Test
    public void cacheImageDropsExpiredFilesAndKeepsNamesInsideItsFolder() throws Exception {
        // Passing request false builds the banner without asking for an ad, so cacheImage can be
        // driven directly.
        AdBanner banner = start(1, "cache", false);
        File dir = new File(app.getFilesDir(), "mezzo/pub/med/cache/image");
        assertTrue(dir.mkdirs());
        File old = touch(new File(dir, "old.png"));
        File fresh = touch(new File(dir, "fresh.png"));
        long now = System.currentTimeMillis() / 1000;
        // End times are epoch seconds: old_png expired a minute ago, and fresh_png has an hour
        // left.
        app.getSharedPreferences("Search_of_endtime", 0).edit()
                .putLong("old_png", now - 60).putLong("fresh_png", now + 3600).commit();
        NativeTemplateBanner info = new NativeTemplateBanner();
        info.bannerAds = new BannerAdList();
        BannerAd ad = new BannerAd();
        ad.endDatetime = String.valueOf(now + 7200);
        info.bannerAds.bannerAds.add(ad);
        // cacheImage takes the new file's end time from the first banner ad of this info, here now
        // + 7200.
        banner.setAdverInfoBean(info);

        String url = IMG + "banner_ad.png";
        banner.cacheImage(url, "new.png", true);
        // Caching a new image deletes the files whose stored end time has passed and keeps the
        // rest.
        assertFalse(old.exists());
        assertTrue(fresh.exists());
        assertTrue(new File(dir, "new.png").length() > 0);
        assertEquals(now + 7200, app.getSharedPreferences("Search_of_endtime", 0).getLong("new_png", 0));
        // without an end date the file is kept for seven days
        ad.endDatetime = "";
        banner.cacheImage(url, "week.png", true);
        long week = app.getSharedPreferences("Search_of_endtime", 0).getLong("week_png", 0) - now;
        // The bounds of 6 and 8 days leave room for the clock moving during the call.
        assertTrue(String.valueOf(week), week > 6 * 86400 && week < 8 * 86400);

        StubServers.clear();
        // A name containing .. is refused before any download: nothing lands in the parent folder
        // and the request log stays empty.
        banner.cacheImage(url, "../escape.png", true);
        assertFalse(new File(dir.getParentFile(), "escape.png").exists());
        assertEquals(0, StubServers.requests().size());
    }

    @Test
    public void productAdIsShownPingedAndItsSspClickSentOncePerKey() throws Exception {
        // use_ssp 1 with ad_type 4 makes the banner fetch a product ad; the empty ad() still
        // carries the base fields.
        StubServers.answer("/sdk.api", banner("0", "\"use_ssp\":\"1\",\"ad_type\":\"4\"", ad("")));
        AdBanner banner = start(1, "ssp");
        // One shown callback is expected, plus exactly one impression request each for by=ssp and
        // by=dsp.
        await(() -> heard.shown == 1 && count("/impression?by=ssp") == 1 && count("/impression?by=dsp") == 1);
        assertTrue(heard.codes.contains(0));
        assertEquals("y", AdBanner.clickState);
        assertTrue(new File(app.getFilesDir(), "mezzo/pub/med/ssp/image/product_ad.png").isFile());

        for (int i = 0; i < 2; i++) {
            // Set again before each tap so that both taps run with the limiter on, whatever the
            // previous tap left behind.
            RateLimiter.enabled = true;
            up(banner);
            // Each tap is followed by the saved key becoming ssp-0001 and then by the product
            // landing page starting.
            await(() -> "ssp-0001".equals(AdBanner.savedRequestKey));
            assertEquals("http://www.adnetwork.example/landing/product/70001", nextActivity().getDataString());
        }
        // Two taps give two by=dsp clicks but only one by=ssp click, because that click is sent
        // once per saved request key.
        await(() -> count("/click?by=dsp") == 2);
        assertEquals(1, count("/click?by=ssp"));
        assertEquals(2, heard.clicks);

        // an exchange web ad without a landing URL shows its image path, in a new web view and then in that one
        ProductDetailAd web = new ProductDetailAd();
        web.codeType = "0";
        for (int i = 0; i < 2; i++) {
            web.imgPath = IMG + i + ".png";
            banner.displayAd(web, "");
            // The 100 ms idle lets the posted load run before the last loaded URL is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(web.imgPath, shadowOf(banner.web.webView).getLastLoadedUrl());
        }
    }

    @Test
    public void clicksOpenTheClickApiOrPingTheTrackerAndOpenTheLandingUrl() throws Exception {
        StubServers.answer("/sdk.api", banner("0", "", ad("\"img_path\":\"" + IMG + "banner_ad.png\","
                + "\"img_name\":\"banner_ad.png\",\"click_api\":\"http://www.adnetwork.example/api/click\"")));
        AdBanner banner = start(1, "c1");
        await(() -> heard.codes.contains(0));
        // A tap on an ad that has click_api opens that URL and adds status 3 after the earlier 0.
        up(banner);
        assertEquals("http://www.adnetwork.example/api/click", nextActivity().getDataString());
        assertEquals(Arrays.asList(0, 3), heard.codes);
        assertEquals(1, heard.clicks);

        StubServers.clear();
        heard = new Heard();
        RateLimiter.enabled = true;
        // With the overriding answer cleared, the stub's answer has no click_api, so the tap opens
        // landing 90001 and sends a /click request for that ad.
        AdBanner second = start(1, "c2");
        await(() -> heard.codes.contains(0));
        up(second);
        assertEquals("http://www.adnetwork.example/landing/90001", nextActivity().getDataString());
        await(() -> count("/click?ad_no=90001") == 1);

        // a web ad: a link followed after a touch opens it; one followed without a touch is dropped
        heard = new Heard();
        RateLimiter.enabled = true;
        AdBanner web = start(0, "c3");
        await(() -> heard.codes.contains(0));
        WebView view = web.web.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Before any touch the followed link is dropped and no activity starts.
        client.shouldOverrideUrlLoading(view, "http://www.adnetwork.example/auto");
        assertNull(shadowOf(app).getNextStartedActivity());
        // An ACTION_DOWN marks the web view as touched; after it, a followed link opens as a click
        // and reports 3.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        RateLimiter.enabled = true;
        client.shouldOverrideUrlLoading(view, "http://www.adnetwork.example/landing/90002");
        assertEquals("http://www.adnetwork.example/landing/90002", nextActivity().getDataString());
        assertEquals(Arrays.asList(0, 3), heard.codes);
    }

    // ---- helpers ----

    AdBanner start(int mediaType, String section) throws Exception {
        // The usual path, which ends with an ad request under way.
        return start(mediaType, section, true);
    }

    AdBanner start(int mediaType, String section, boolean request) throws Exception {
        AdBanner banner = new AdBanner(app, 1, 0, mediaType);
        banner.setAdListener(heard);
        banner.startRequest("pub", "med", section);
        // startRequest fills canonicalPath later on the main looper, and checkAdId needs it, so
        // the helper waits here.
        await(() -> banner.canonicalPath.length() > 0);
        if (request) {
            banner.checkAdId();
            await(() -> banner.running);
            // running turns true once the request starts; the extra 100 ms lets the first posted
            // work run.
            idleFor(Duration.ofMillis(100));
        }
        return banner;
    }

    Integer runToStatus(String section) throws Exception {
        // start registers the heard field, so the field is replaced first and codes.get(0) is this
        // run's first status.
        heard = new Heard();
        start(1, section);
        await(() -> !heard.codes.isEmpty());
        return heard.codes.get(0);
    }

    static String banner(String code, String fields, String ad) {
        // ad_type 1 is added unless the caller's fields name one, e.g. banner("2", "", "") gives
        // {"adsinfo":{"version":"1","error_code":"2","ad_type":"1","ad":[]}}.
        String type = fields.contains("ad_type") ? "" : ",\"ad_type\":\"1\"";
        return "{\"adsinfo\":{\"version\":\"1\",\"error_code\":\"" + code + "\"" + type
                + (fields.isEmpty() ? "" : "," + fields) + ",\"ad\":[" + ad + "]}}";
    }

    static String ad(String fields) {
        // Every ad carries ad_no 1, bg_color 336699 and an impression_api, and any extra fields
        // are appended after a comma.
        return "{\"ad_no\":\"1\",\"bg_color\":\"336699\",\"impression_api\":\"https://mtag.adnetwork.example/impression?ad_no=1\"" + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    static File touch(File f) throws Exception {
        java.nio.file.Files.write(f.toPath(), new byte[] {1});
        return f;
    }

    static String withHash(String c) {
        return c.startsWith("#") ? c : "#" + c;
    }

    int statuses(int code) {
        int n = 0;
        for (int c : heard.codes) if (c == code) n++;
        return n;
    }

    static String first(String path) {
        // Unlike count, this matches any line of the recorded request text.
        for (String r : StubServers.requests()) if (r.contains(path)) return r;
        return null;
    }

    static int count(String path) {
        int n = 0;
        // Only the first line of each request is matched, so a path that appears in later lines is
        // not counted.
        for (String r : StubServers.requests()) if (r.split("\n")[0].contains(path)) n++;
        return n;
    }

    void up(AdBanner banner) {
        AdBanner.AdImageLayout layout = banner.frontAd;
        // A single ACTION_UP on the front layout is how these tests tap the ad.
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    Intent nextActivity() throws Exception {
        Intent[] found = new Intent[1];
        // A one-slot array lets the lambda keep the intent it polled.
        await(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    static void idleFor(Duration d) {
        // Runs the main-looper tasks due within d and moves the looper clock forward; timer-driven
        // requests fire only through this.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
