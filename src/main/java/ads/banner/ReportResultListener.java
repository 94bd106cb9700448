/*
 * Receives the outcome of a banner view report request. deliverResult composes a success text for
 * NETWORK_SUCCESS and a failure text for any other status, each naming item.impressionApi.
 * deliverError does nothing.
 */
package ads.banner;

import android.content.Context;
import android.os.Message;

import ads.core.task.request.Request;
import ads.core.task.request.ResponseListener;
import app.ad.response.BannerAd;

public class ReportResultListener implements ResponseListener {

    public final BannerAd item;

    /**
     * The owner argument is accepted but not stored; only item is kept.
     */
    public ReportResultListener(AdBanner owner, BannerAd item) {
        this.item = item;
    }

    public void deliverResult(Context context, Request.ResponseStatus status, Request request, Message msg) {
        if (status == Request.ResponseStatus.NETWORK_SUCCESS) {
            String success = "sendapi --> " + item.impressionApi + " 뷰 리포트 전송 성공";
        } else {
            String error = "sendapi --> " + item.impressionApi + " 뷰 리포트 전송 실패";
        }
    }

    public void deliverError(Context context, Request request, Message msg) {
    }
}
