/*
 * Opens a URL tapped inside the interstitial WebView and then closes the interstitial.
 * AdWebViewClient starts it on its own thread after setting clicked to true.
 */
package ads.banner;

import android.content.Intent;
import android.net.Uri;

public class AdLinkRunnable implements Runnable {

    public final AdWebViewClient owner;
    public final String url;

    public AdLinkRunnable(AdWebViewClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String desc = "shouldOverrideUrlLoading : url : " + url;

            // URLs with the intent:, market: or other app schemes listed here, and all other URLs,
            // are each opened as ACTION_VIEW in a new task.
            if (url.startsWith("intent:") || url.startsWith("kakaolink:") || url.startsWith("market:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.adView.startActivity(intent);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.adView.startActivity(i);
            }
            owner.adView.finish();
        } catch (Exception e) {
            // If starting the activity throws, finish is skipped and clicked is cleared back to
            // false.
            owner.adView.clicked = false;
            e.printStackTrace();
        }

    }
}
