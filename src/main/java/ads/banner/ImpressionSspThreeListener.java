package ads.banner;

import android.os.Message;

import app.ad.response.ProductDetailAd;

public class ImpressionSspThreeListener implements BannerAdView.AdEventListener {

    public final BannerAdView owner;
    public final ProductDetailAd item;

    public ImpressionSspThreeListener(BannerAdView owner, ProductDetailAd item) {
        this.owner = owner;
        this.item = item;
    }

    /**
     * VIEW sends item.sspImp with this listener's tag as message obj; CLICK opens the item. Other
     * events are ignored.
     */
    @Override
    public void onAdEvent(BannerAdView.AdEvent event) {
        if (event == BannerAdView.AdEvent.VIEW) {
            Message impression = new Message();
            impression.obj = "3Ssp_imp";
            owner.sendApiRequest(item.sspImp, impression);
        } else if (event == BannerAdView.AdEvent.CLICK) {
            BannerAdView.showAdItem(owner, item);
        }
    }
}
