/*
 * Decodes the file named by adView.viewInfo into adView.bitmap. It signals imageHandler only when
 * decoding yields a bitmap. Failed decodes and exceptions send no message.
 */
package ads.banner;

import android.graphics.BitmapFactory;

import com.dorretec.android.view.InterstitialView;

import java.io.FileInputStream;

public class FileBitmapLoader implements Runnable {

    public final InterstitialView adView;

    public FileBitmapLoader(InterstitialView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        try {
            FileInputStream fis = new FileInputStream(adView.viewInfo);
            adView.bitmap = BitmapFactory.decodeStream(fis);

            if (adView.bitmap != null) {
                adView.imageHandler.sendEmptyMessage(0);
            }

            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
