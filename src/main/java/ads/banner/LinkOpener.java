package ads.banner;

import android.content.Intent;
import android.net.Uri;

public class LinkOpener implements Runnable {
    public final ClickHandler host;

    public LinkOpener(ClickHandler host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.host.banner.currentAd.clickUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.banner.context.startActivity(intent);
        } catch (Exception e) {
            host.banner.clicked = false;
            e.printStackTrace();
        }
    }

}
