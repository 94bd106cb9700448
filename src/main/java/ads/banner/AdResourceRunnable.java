/*
 * Caches a product ad's image and then displays the ad under the cached file name.
 */
package ads.banner;

import app.ad.response.ProductDetailAd;

public class AdResourceRunnable implements Runnable {

    public final AdBanner owner;
    public final ProductDetailAd item;

    public AdResourceRunnable(AdBanner owner, ProductDetailAd item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        String[] nameArray = item.imgPath.split("/");
        // The name is the last path segment. For example, "a/b/c.png" gives "c.png", and "a/b/"
        // gives "b" because split drops trailing empty parts.
        String fileName = nameArray[nameArray.length - 1];
        owner.cacheImage(item.imgPath, fileName, true);
        owner.displayAd(item, fileName);
    }
}
