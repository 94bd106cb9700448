/*
 * Mutable box that the image loaders fill with a decoded bitmap; it is null until a loader assigns
 * it.
 */
package c.f.a.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.DONUT)
public class ImageHolder {
	public Bitmap bitmap = null;
}
