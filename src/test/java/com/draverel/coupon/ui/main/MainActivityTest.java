/*
 * Tests the coupon screen against stub servers. MainActivity fetches /api/coupon.json and fills
 * couponList with one main row followed by sub rows, each showing title, site, points, logo and
 * background. Tapping a guide line POSTs to get_snum.php and shows the issued number, and
 * move-to-site opens the coupon's site. Failed fetches leave the screen unchanged. The helpers
 * read a row's text, logo resource and background colour.
 */
package com.draverel.coupon.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.MainLooper.await;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.coupon.filecity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;

/** The coupon screen against the coupon data and coupon number servers of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every row shows this text until a number arrives, so it is used to detect both the change
     * and a failed fetch.
     */
    static final String GUIDE = "Tap here to get your coupon number";

    @Before
    public void servers() {
        StubServers.start();
        StubServers.clear();
    }

    /**
     * setup runs the activity through resume. The coupon fetch finishes asynchronously, so await
     * keeps polling until the first row is added. MainActivityAdsTest depends on this.
     */
    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.couponList.getChildCount() > 0);
        return activity;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId gives the resource a drawable was loaded from, so logos are compared by
     * R.drawable id.
     */
    static int logo(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The row background is a solid GradientDrawable, and its ColorStateList's default colour is
     * the fill.
     */
    static int background(View row) {
        return ((GradientDrawable) row.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void showsFirstCouponInMainRowAndOthersInSubRows() {
        MainActivity activity = launch();

        // Row 0 uses the main layout's ids and dark background. Rows 1 to 4 use the sub layout and
        // the plain background.
        assertEquals(5, activity.couponList.getChildCount());
        View main = activity.couponList.getChildAt(0);
        assertEquals("FileCity 3-day free pass", text(main, R.id.view_main_coupon_item_title_text_view));
        assertEquals("https://www.filecity.example", text(main, R.id.view_main_coupon_item_web_server_text_view));
        assertEquals("3,000 P", text(main, R.id.view_main_coupon_item_point_text_view));
        assertEquals(R.drawable.filecity, logo(main, R.id.view_main_coupon_item_image_view));
        assertEquals(activity.getColor(R.color.colorCouponBackgroundDark), background(main));
        View last = activity.couponList.getChildAt(4);
        assertEquals("AnyToon free episodes", text(last, R.id.view_sub_coupon_item_title_text_view));
        assertEquals("https://www.anytoon.example", text(last, R.id.view_sub_coupon_item_web_server_text_view));
        assertEquals("10 coins", text(last, R.id.view_sub_coupon_item_point_text_view));
        assertEquals(R.drawable.anytoon, logo(last, R.id.view_sub_coupon_item_image_view));
        assertEquals(activity.getColor(R.color.colorCouponPlain), background(last));

        // the guide line and the description follow the coupon
        View custom = activity.couponList.getChildAt(1);
        assertEquals(GUIDE, text(main, R.id.view_main_coupon_item_download_coupon_guide_text_view));
        assertEquals("Enter the number on the coupon page after you sign up",
                text(custom, R.id.view_sub_coupon_item_download_coupon_guide_text_view));
        assertEquals("Unlimited downloads for three days on FileCity.",
                text(main, R.id.view_main_coupon_item_description_text_view));
        // Sub rows have no main-layout description view, so the lookup returns null.
        assertNull(custom.findViewById(R.id.view_main_coupon_item_description_text_view));
    }

    @Test
    public void guideTapShowsTheNumberIssuedForThatCoupon() throws Exception {
        // Row 2 is a sub row, so its guide is found by the sub layout's id.
        TextView guide = launch().couponList.getChildAt(2)
                .findViewById(R.id.view_sub_coupon_item_download_coupon_guide_text_view);

        guide.performClick();
        await(() -> !guide.getText().toString().equals(GUIDE));

        // YesFile (site 37), product 312: the body text before "||"
        assertTrue(guide.getText().toString(), guide.getText().toString().matches("370312\\d{4}"));
        // The form body begins with time= and ends with the row's site and product ids, in that
        // order.
        assertTrue(StubServers.requests().stream().anyMatch(r ->
                r.startsWith("POST /includes/ajax_loads/get_snum.php\ntime=") && r.endsWith("&site_idx=37&p_id_idx=312")));
    }

    @Test
    public void moveToSiteOpensTheCouponsSite() throws Exception {
        MainActivity activity = launch();

        activity.couponList.getChildAt(1).findViewById(R.id.view_sub_coupon_item_move_to_site_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.bigfile.example", intent.getDataString());
    }

    @Test
    public void failedFetchesLeaveTheScreenAsItWas() throws Exception {
        // The list fetch gets a 404. The test waits for that request, sleeps so the response is
        // handled, then idles to run posted UI work. The list stays empty and the activity stays
        // open.
        StubServers.answer("/api/coupon.json", 404, "not found");
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> StubServers.requests().stream().anyMatch(r -> r.startsWith("GET /api/coupon.json")));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, empty.couponList.getChildCount());
        assertFalse(empty.isFinishing());

        // Clearing removes the 404 answer, which is why the following launch gets rows again.
        StubServers.clear();
        StubServers.answer("/includes/ajax_loads/get_snum.php", 500, "<html><body>error</body></html>");
        TextView guide = launch().couponList.getChildAt(0)
                .findViewById(R.id.view_main_coupon_item_download_coupon_guide_text_view);
        guide.performClick();
        await(() -> StubServers.requests().stream().anyMatch(r -> r.startsWith("POST /includes/ajax_loads/get_snum.php")));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // A 500 answer with an HTML body leaves the guide text unchanged.
        assertEquals(GUIDE, guide.getText().toString());
    }
}
