/*
 * Opens adView.landingUrl as an ACTION_VIEW in a new task. If the launch throws, it resets
 * adView.clicked to false.
 */
package ads.banner;

import android.content.Intent;
import android.net.Uri;

import com.dorretec.android.view.InterstitialView;

public class UriIntentLauncher implements Runnable {

    public final InterstitialView adView;

    public UriIntentLauncher(InterstitialView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adView.landingUrl));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adView.startActivity(i);
        } catch (Exception e) {
            adView.clicked = false;
            e.printStackTrace();
        }
    }
}
