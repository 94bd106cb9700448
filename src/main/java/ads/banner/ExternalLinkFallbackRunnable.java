package ads.banner;

import android.content.Intent;
import android.net.Uri;

public class ExternalLinkFallbackRunnable implements Runnable {

    public final BannerAdView.AdImageLayout owner;

    public ExternalLinkFallbackRunnable(BannerAdView.AdImageLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Opens click URL 1 outside the app; on failure clicked is cleared so the banner can be
        // clicked again.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(BannerAdView.getClickUrlFor(owner.outer, 1)));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.outer.context.startActivity(i);
        } catch (Exception e) {
            owner.outer.clicked = false;
            e.printStackTrace();
        }
    }
}
