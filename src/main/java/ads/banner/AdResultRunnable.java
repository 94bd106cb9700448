/*
 * Caches a banner result's image under its imgName, with the flag set to false, and then reapplies
 * the ad info.
 */
package ads.banner;

import app.ad.response.BannerAd;

public class AdResultRunnable implements Runnable {

    public final AdBanner owner;
    public final BannerAd result;

    public AdResultRunnable(AdBanner owner, BannerAd result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.cacheImage(result.imgPath, result.imgName.toString(), false);
        owner.applyAdInfo();
    }
}
