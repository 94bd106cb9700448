/*
 * Handles the reply to a product (SSP) ad request for the banner that owns the
 * ProductFetchHandler. A success with code "0" shows the product ad through applyAdItem. Other
 * results fall back to checkAdInfo, unless the banner response carried code 5, which reports -700.
 * deliverError is empty.
 */
package ads.banner;

import android.content.Context;
import android.os.Message;

import ads.core.task.request.Request;
import ads.core.task.request.ResponseListener;

import app.ad.response.ProductDetailAd;

/**
 * 서버에서 받아진 데이터에 대한 처리 콜백
 */
public class AdFetchCallback implements ResponseListener {
    public final ProductFetchHandler handler;

    public AdFetchCallback(final ProductFetchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void deliverError(final Context context, final Request request, final Message msg) {
    }

    @Override
    public void deliverResult(final Context context, final Request.ResponseStatus status, final Request request, final Message msg) {
        if (status == Request.ResponseStatus.NETWORK_SUCCESS) {
            final ProductDetailAd info = (ProductDetailAd) request.result;
            // info.errorCode and the owner's adInfo.errorCode must both be non-null, since
            // equalsIgnoreCase is called on them.
            if (info.errorCode.equalsIgnoreCase("0") == false) {
                if (handler.owner.adInfo.errorCode.equalsIgnoreCase("5")) {
                    AdBanner.notifyError(this.handler.owner, -700);
                } else {
                    AdBanner.checkAdInfo(this.handler.owner);
                }
                return;

            } else {
                AdBanner.applyAdItem(this.handler.owner, info);
                return;
            }
        } else {
            if (handler.owner.adInfo.errorCode.equalsIgnoreCase("5")) {
                AdBanner.notifyError(this.handler.owner, -700);
                return;
            } else {
                AdBanner.checkAdInfo(this.handler.owner);
                return;
            }
        }
    }
}
