package com.admixer.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px      A value in px (pixels) unit. Which we need to convert into dp
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public static float pxToDp(Context context, int px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // E.g. 300 px at density 2.0 gives 150 dp.
        return px / (metrics.density);
    }

    /**
     * This method converts density independent pixels to device specific pixels.
     *
     *
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return A int px (pixels) unit to represent px equivalent to dp value
     */
    public static int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Truncates rather than rounds: 10.5 dp at density 1.5 gives 15, not 16 (15.75).
        return (int)(dp * (metrics.density));
    }

    public static int getScreenWidth(Context context) {
        return getScreenWidth(context, false);
    }

    @SuppressWarnings({"deprecation"})
    public static int getScreenWidth(Context context, boolean fullScreenOnly) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        if (fullScreenOnly && displayWidth > displayHeight) {
            return displayHeight;
        }
        return displayWidth;
    }

    public static int getScreenHeight(Context context) {
        return getScreenHeight(context, false);
    }

    @SuppressWarnings({"deprecation"})
    public static int getScreenHeight(Context context, boolean fullScreenOnly) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        if (fullScreenOnly && displayHeight < displayWidth) {
            return displayWidth;
        }
        return displayHeight;
    }

    // Weighted brightness of the color in the range 0..1
    public static float luminance(int color) {
        double red = Color.red(color) / 255.0;
        double green = Color.green(color) / 255.0;
        double blue = Color.blue(color) / 255.0;

        // The weights 0.3, 0.59 and 0.11 sum to 1, so white gives 1.0 and black 0. Alpha is
        // ignored.
        return (float) (blue * 0.11 + (green * 0.59 + red * 0.3));
    }

    /**
     * percent multiplies the HSV value: 0.8 darkens by 20%. Above 1 it brightens, clamped at full
     * value. The result is opaque, so the input alpha is lost.
     */
    public static int darkenColor(int argb, float percent) {
        float[] hsv = new float[3];
        Color.colorToHSV(argb, hsv);
        hsv[2] *= percent;
        if (hsv[2] > 1)
            hsv[2] = 1;
        return Color.HSVToColor(hsv);
    }
}
