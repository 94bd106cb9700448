/*
 * Opens the banner's click URL, which AdBanner.getClickUrlFor returns with argument 1, as an
 * ACTION_VIEW in a new task. On any failure it clears the banner's clicked flag.
 */
package ads.banner;

import android.content.Intent;
import android.net.Uri;

public class ExternalLinkFallbackRunnable implements Runnable {

    public final AdBanner.AdImageLayout owner;

    public ExternalLinkFallbackRunnable(AdBanner.AdImageLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AdBanner.getClickUrlFor(owner.getBanner(), 1)));
            // The banner's context may not be an Activity, and Android requires NEW_TASK to start
            // an activity from a non-Activity context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.getBanner().context.startActivity(i);
        } catch (Exception e) {
            owner.getBanner().clicked = false;
            e.printStackTrace();
        }
    }
}
