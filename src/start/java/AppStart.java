/*
 * Starts the stub servers and the advertising-id service, launches MainActivity under Robolectric,
 * and waits on the main looper until the coupon list has at least one row. It then prints each
 * row's visible texts and logos, gathered by a depth-first walk in collect, and whether the bottom
 * banner is visible. Last, it draws the whole decor view into an ARGB_8888 bitmap, writes that
 * bitmap as a PNG under target/, and stops the servers.
 */
import static org.robolectric.Shadows.shadowOf;
import static support.MainLooper.await;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.coupon.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.AdvertisingIdService;
import stubs.StubServers;

/**
 * The start command: runs the app under Robolectric with the stand-ins of stubs/ running, prints
 * what the launcher shows (each coupon row's texts) and writes a screenshot of it.
 * <pre>mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Both services are started before the activity is built, so whatever setup() triggers
        // finds them running.
        StubServers.start();
        AdvertisingIdService.register();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows can be added after setup returns, so the listing waits until the first row appears.
        await(() -> activity.couponList.getChildCount() > 0);

        System.out.println("Coupons (" + activity.couponList.getChildCount() + " rows):");
        for (int i = 0; i < activity.couponList.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(activity.couponList.getChildAt(i), texts);
            System.out.println("  " + (i + 1) + ". " + String.join(" | ", texts));
        }
        System.out.println("Bottom banner: " + (activity.bottomBanner.getVisibility() == View.VISIBLE ? "shown" : "hidden"));

        View screen = activity.getWindow().getDecorView();
        // After setup's layout pass the decor view spans the whole window, so its width and height
        // set the screenshot size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "screenshot.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        StubServers.stop();
    }

    /** The texts of a row in layout order; a logo as [logo]. */
    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped along with all its children, so only what is on screen
        // gets listed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Robolectric's shadow records the resource id the drawable was created from, and that
            // resource's entry name labels the logo.
            texts.add("[logo " + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) + "]");
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so a row's texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
