/*
 * Decodes an image from an explicit file path into owner.backgroundBitmap and reports through the
 * owner's handlers. On success, imageHandler gets resultCode and resultExtra in arg1 and arg2.
 */
package ads.banner;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;

import app.ad.response.ProductDetailAd;

public class LocalImageRunnable implements Runnable {

    public final AdBanner owner;
    public final String path;
    public final int resultCode;
    public final int resultExtra;
    public final ProductDetailAd item;

    public LocalImageRunnable(AdBanner owner, String path, int resultCode, int resultExtra, ProductDetailAd item) {
        this.owner = owner;
        this.path = path;
        this.resultCode = resultCode;
        this.resultExtra = resultExtra;
        this.item = item;
    }

    /**
     * Decodes the image at path into backgroundBitmap. colorHandler is always signalled, then
     * either errorHandler or impressionHandler carrying the item.
     */
    @Override
    public void run() {
        boolean failed = true;

        try {
            // A missing or unreadable path throws here. failed then stays true, so only
            // colorHandler and errorHandler are signalled.
            FileInputStream fis = new FileInputStream(path);
            owner.backgroundBitmap = BitmapFactory.decodeStream(fis);

            if (owner.backgroundBitmap != null) {
                Message msg = new Message();
                msg.arg1 = resultCode;
                msg.arg2 = resultExtra;
                owner.imageHandler.sendMessage(msg);
                failed = false;
            } else {
                // A file that decodes to null is deleted, so later loads do not read it again.
                new File(path).delete();
            }

            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is sent after the try block on every path, including after exceptions.
        owner.colorHandler.sendMessage(new Message());

        if (failed) {
            owner.errorHandler.sendMessage(new Message());
        } else {
            Message msg = new Message();
            // The ad item travels in obj, so the impression handler knows which ad was shown.
            msg.obj = item;
            owner.impressionHandler.sendMessage(msg);
        }
    }
}
