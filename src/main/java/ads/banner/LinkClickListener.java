/*
 * Handles taps on the banner's opt link through RateLimiter.invokeThrottled.
 */
package ads.banner;

import android.view.View;

import java.util.concurrent.Callable;

import ad.request.ServerUrls;
import ads.core.RateLimiter;

public class LinkClickListener implements View.OnClickListener {

    public final AdBanner.AdImageLayout owner;

    public LinkClickListener(AdBanner.AdImageLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RateLimiter.invokeThrottled(new Callable<Boolean>() {

            public Boolean call() throws Exception {
                // When ad-link handling is enabled, the registered listener receives adLinkTag and
                // the opt URL, and nothing happens if no listener is set. Otherwise the URL is
                // opened on a new thread through ExternalLinkRunnable.
                if (owner.getBanner().isAdLinkEnabled()) {
                    if (owner.getBanner().getAdLinkListener() != null) {
                        owner.getBanner().getAdLinkListener().onResult(owner.getBanner().adLinkTag, ServerUrls.getOptUrl(owner.getBanner().context));
                    }
                } else {
                    new Thread(new ExternalLinkRunnable(LinkClickListener.this)).start();
                }
                return true;
            }
        });
    }
}
