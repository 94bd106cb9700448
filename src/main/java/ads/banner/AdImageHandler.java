/*
 * Shows a downloaded logo on an interstitial and makes it clickable. Each message must carry a
 * Bitmap in msg.obj, or the cast throws ClassCastException.
 */
package ads.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.dorretec.android.view.InterstitialView;

import java.util.concurrent.Callable;

import ads.core.RateLimiter;

public class AdImageHandler extends Handler {

    public final InterstitialView adView;
    public final ViewGroup container;

    public AdImageHandler(InterstitialView adView, ViewGroup container) {
        this.adView = adView;
        this.container = container;
    }

    @Override
    public void dispatchMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        // The bitmap is wrapped in a BitmapDrawable and handed to addLogo together with the
        // container and logoView.
        adView.addLogo(container, adView.logoView, new BitmapDrawable(bitmap));
        adView.logoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click goes through RateLimiter.invokeThrottled, and MarketLauncher runs on a
                // new thread, so the UI thread does not block.
                RateLimiter.invokeThrottled(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        new Thread(new MarketLauncher(adView)).start();
                        return true;
                    }
                });
            }
        });

        // The base dispatch runs after the logo is set up, so any callback or handleMessage sees
        // the finished view.
        super.dispatchMessage(msg);
    }
}
