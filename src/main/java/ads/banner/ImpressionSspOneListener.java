/*
 * Reports events for one product ad. VIEW sends item.sspImp through owner.sendApi with a message
 * tagged "1Ssp_imp", CLICK calls AdBanner.reportAdRequest, and other events are ignored.
 */
package ads.banner;

import android.os.Message;

import app.ad.response.ProductDetailAd;

public class ImpressionSspOneListener implements AdBanner.AdEventListener {

    public final AdBanner owner;
    public final ProductDetailAd item;

    public ImpressionSspOneListener(AdBanner owner, ProductDetailAd item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onAdEvent(AdBanner.AdEvent event) {
        if (event == AdBanner.AdEvent.VIEW) {
            Message impression = new Message();
            // The tag string is the only difference from the sibling listeners that use "Ssp_imp",
            // "3Ssp_imp" and "4Ssp_imp".
            impression.obj = "1Ssp_imp";
            owner.sendApi(item.sspImp, impression);
        } else if (event == AdBanner.AdEvent.CLICK) {
            AdBanner.reportAdRequest(owner, item);
        }
    }
}
