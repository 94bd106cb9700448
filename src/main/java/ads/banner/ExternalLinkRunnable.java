/*
 * Opens the opt URL from ServerUrls in a new-task ACTION_VIEW through the banner's context.
 * LinkClickListener starts it on a new thread when ad-link handling is disabled.
 */
package ads.banner;

import android.content.Intent;
import android.net.Uri;

import ad.request.ServerUrls;

public class ExternalLinkRunnable implements Runnable {

    public final LinkClickListener listener;

    public ExternalLinkRunnable(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrls.getOptUrl(listener.owner.getBanner().context)));
        linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        listener.owner.getBanner().context.startActivity(linkIntent);
    }
}
