/*
 * Builds a new GradientDrawable on every call, so rows never share a background object.
 */
package core.base.app.util;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Row styles of the coupon list.
 */
public class CouponStyles {

    /**
     * Gives the layout a background of the given colour, outlined by a stroke strokeWidth pixels
     * wide in the stroke colour.
     */
    public static void applyStyle(ConstraintLayout layout, int backgroundColorRes, int strokeWidth, int strokeColorRes) {
        Resources res = layout.getResources();
        GradientDrawable background = new GradientDrawable();
        // Both colour arguments are resource ids resolved here, not colour values.
        background.setColor(res.getColor(backgroundColorRes));
        // Width in pixels: 2 draws a 2-pixel outline.
        background.setStroke(strokeWidth, res.getColor(strokeColorRes));
        layout.setBackground(background);
    }
}
