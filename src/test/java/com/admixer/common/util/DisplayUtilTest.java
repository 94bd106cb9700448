/*
 * Checks DisplayUtil on a 360x640 dp xhdpi screen, where density is 2: dp and px conversion,
 * screen size in pixels, luminance and darkening.
 */
package com.admixer.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DisplayUtilTest {
    @Test
    public void convertsSizesAndColours() {
        Context ctx = RuntimeEnvironment.getApplication();
        // 10.5 dp × 2 = 21 px and 300 px / 2 = 150 dp. Likewise 360 and 640 dp come out as 720 and
        // 1280 px.
        assertEquals(21, DisplayUtil.dpToPx(ctx, 10.5f));
        assertEquals(150f, DisplayUtil.pxToDp(ctx, 300), 0f);
        assertEquals(720, DisplayUtil.getScreenWidth(ctx));
        assertEquals(1280, DisplayUtil.getScreenHeight(ctx));
        assertEquals(1f, DisplayUtil.luminance(Color.WHITE), 1e-6f);
        assertEquals(0.3f, DisplayUtil.luminance(Color.RED), 1e-6f);
        // Each channel is halved (200→100, 100→50), and the result compares equal to an opaque
        // Color.rgb even though the input alpha was 128.
        assertEquals(Color.rgb(100, 50, 0), DisplayUtil.darkenColor(Color.argb(128, 200, 100, 0), 0.5f));

        // full-screen sizes on a landscape screen: the short side across, the long side down
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(720, DisplayUtil.getScreenWidth(ctx, true));
        assertEquals(1280, DisplayUtil.getScreenHeight(ctx, true));
    }
}
