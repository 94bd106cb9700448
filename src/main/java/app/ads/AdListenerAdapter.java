/*
 * Callbacks for the two view types are separate overloads, onAdClicked among them, and each does
 * nothing until a subclass overrides it.
 */
package app.ads;

import ads.banner.AdBanner;
import ads.banner.AdView2;
import ads.core.callback.AdListener;

/**
 * Hears the ad views: an app extends it and overrides the callbacks it needs; the others do
 * nothing.
 */
public class AdListenerAdapter implements AdListener {

    public void onAdShown(AdBanner banner, boolean shown) { }

    /**
     * The status values are defined by the views that call it.
     */
    public void onAdStatus(AdBanner banner, int status) { }

    public void onAdClicked(AdBanner banner) { }

    public void onAdResult(AdView2 view, int result) { }

    public void onChargeable(AdView2 view, boolean chargeable) { }

    public void onAdClicked(AdView2 view) { }

    public void onAdFinished(AdView2 view) { }
}
