/*
 * Loads a cached banner image from the app's file tree into owner.backgroundBitmap on a worker
 * thread, and reports the outcome through the owner's handlers. On a successful decode,
 * imageHandler gets resultCode and resultExtra in arg1 and arg2.
 */
package ads.banner;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;

public class ImageLoadRunnable implements Runnable {

    public final AdBanner owner;
    public final String imageName;
    public final int resultCode;
    public final int resultExtra;

    public ImageLoadRunnable(AdBanner owner, String imageName, int resultCode, int resultExtra) {
        this.owner = owner;
        this.imageName = imageName;
        this.resultCode = resultCode;
        this.resultExtra = resultExtra;
    }

    /**
     * Loads the cached image for imageName into backgroundBitmap. Exactly one of errorHandler or
     * mediaRequestHandler is signalled at the end, even after an exception.
     */
    @Override
    public void run() {
        boolean failed = true;

        try {
            // Layout: canonicalPath/mezzo/publisher/media/section/image/imageName.
            String cacheFile = owner.canonicalPath + "/mezzo/" + owner.publisher + "/" + owner.media + "/" + owner.section + "/" + "image" + "/" + imageName;

            // A missing file sends no image or color message, and errorHandler is signalled at the
            // end.
            if (new File(cacheFile).exists()) {
                if (!cacheFile.equals("")) {
                    FileInputStream fis = new FileInputStream(cacheFile);
                    owner.backgroundBitmap = BitmapFactory.decodeStream(fis);

                    if (owner.backgroundBitmap != null) {
                        Message msg = new Message();
                        msg.arg1 = resultCode;
                        msg.arg2 = resultExtra;
                        owner.imageHandler.sendMessage(msg);
                        failed = false;
                    } else {
                        // A file that exists but decodes to null is deleted, so later loads do not
                        // read it again.
                        new File(cacheFile).delete();
                    }
                    fis.close();
                    // colorHandler fires only when the file existed.
                    owner.colorHandler.sendMessage(new Message());
                }
            }
        } catch (Exception e) {
            // Read errors report -900 and still fall through to errorHandler.
            AdBanner.notifyError(owner, -900);
            e.printStackTrace();
        }

        // failed is cleared only after a bitmap decoded, so a missing file, a bad decode or an
        // exception all lead to errorHandler.
        if (failed) {
            owner.errorHandler.sendMessage(new Message());
        } else {
            owner.mediaRequestHandler.sendMessage(new Message());
        }
    }
}
