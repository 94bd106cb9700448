/*
 * Sets the Bitmap carried in msg.obj as the image of the banner's close button, then continues
 * normal Handler dispatch.
 */
package ads.banner;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class BannerImageHandler extends Handler {

    public final AdBanner.AdImageLayout owner;

    public BannerImageHandler(AdBanner.AdImageLayout owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        owner.closeButton.setImageBitmap(bitmap);
        super.dispatchMessage(msg);
    }
}
