/*
 * Opens the host banner's landing URL in a viewing activity; if launching fails, the banner's
 * clicked flag is set back to false.
 */
package ads.banner;

import android.content.Intent;
import android.net.Uri;

public class LinkOpener implements Runnable {
    public final AdBanner.AdImageLayout host;

    public LinkOpener(AdBanner.AdImageLayout host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.host.getBanner().productAd.landingUrl));
            // startActivity needs NEW_TASK when the banner's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.getBanner().context.startActivity(intent);
        } catch (Exception e) {
            host.getBanner().clicked = false;
            e.printStackTrace();
        }
    }

}
