/*
 * Builds the configurations for three ad units (bottom banner, interstitial and popup banner) from
 * string resources, and supplies the listeners the ad views report to. The banner and popup
 * listeners change the reporting view's own visibility, so a slot stays collapsed until an ad
 * arrives. The interstitial listener only passes events on to whichever callbacks the caller has
 * assigned to the public callback fields. Each of those callbacks is optional.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import com.admixer.ads.AdInfo;
import com.admixer.ads.AdView;
import com.admixer.ads.AdViewListener;
import com.admixer.ads.InterstitialAd;
import com.admixer.ads.InterstitialAdListener;
import com.draverel.coupon.filecity.R;

//광고정보(인벤토리)관리
public class AdManager {

    public static AdManager instance;

    public AdInfo bottomBannerInfo;
    public AdInfo interstitialInfo;
    public AdInfo popupBannerInfo;

    public FailedCallback failedCallback;
    public ClosedCallback closedCallback;
    public ReceivedCallback receivedCallback;

    //하단배너 리스너
    public final AdViewListener bannerListener = new AdViewListener() {

        @Override
        public void onReceivedAd(String adCode, AdView adView) {

            adView.getCurrentAdapterName();

            // The view becomes visible only once an ad is received. On failure it is set to GONE,
            // so the slot collapses instead of leaving blank space.
            adView.setVisibility(View.VISIBLE);

        }

        @Override
        public void onFailedToReceiveAd(int errorCode, String adCode, AdView adView) {
            adView.setVisibility(View.GONE);
        }

        @Override
        public void onClickedAd(String adCode, AdView adView) {

        }

    };

    //팝업배너 리스너
    public final AdViewListener popupListener = new AdViewListener() {

        @Override
        public void onReceivedAd(String adCode, AdView adView) {

            adView.getCurrentAdapterName();

            // The popup view gets the same handling as the bottom banner: it is shown when an ad
            // is received and collapsed when loading fails.
            adView.setVisibility(View.VISIBLE);

        }

        @Override
        public void onFailedToReceiveAd(int errorCode, String adCode, AdView adView) {
            adView.setVisibility(View.GONE);
        }

        @Override
        public void onClickedAd(String adCode, AdView adView) {

        }

    };

    /**
     * The unit IDs come from the same string resources that BaseAdApplication passes to
     * AdMixer.init. The network keys given to setAdapterAdInfo match the names used in
     * AdMixer.registerAdapter.
     */
    public AdManager(Context ctx) {

        //하단배너 인벤토리
        bottomBannerInfo = new AdInfo(ctx.getResources().getString(R.string.bottom_banner_unit_id));
        bottomBannerInfo.setMaxRetryCountInSlot(-1); //무한반복호출하도록 설정
        // Options are keyed first by network name and then by option key. For this banner, each
        // network is asked for its 50-high strip size.
        bottomBannerInfo.setAdapterAdInfo("admob", "adSize", "BANNER"); //admob 사용시 - 옵션
        bottomBannerInfo.setAdapterAdInfo("cauly", "bannerHeight", "Fixed_50"); //cauly 사용시 - 옵션
        bottomBannerInfo.setAdapterAdInfo("facebook", "adSize", "BANNER_HEIGHT_50"); //페이스북 사용시 - 옵션


        //전면 인벤토리
        interstitialInfo = new AdInfo(ctx.getResources().getString(R.string.interstitial_unit_id));
        // Unlike the two banners, the interstitial unit is given zero retries per network.
        interstitialInfo.setInterstitialTimeout(0);
        interstitialInfo.setMaxRetryCountInSlot(0);//각 네트워크별 최대요청회수0번

        //팝업 배너 인벤토리
        popupBannerInfo = new AdInfo(ctx.getResources().getString(R.string.popup_banner_unit_id));
        popupBannerInfo.setMaxRetryCountInSlot(-1); //무한반복호출하도록 설정
        // The popup asks the networks for rectangle sizes instead of the banner strip. No cauly
        // option is set for this slot.
        popupBannerInfo.setAdapterAdInfo("admob", "adSize", "MEDIUM_RECTANGLE");
        popupBannerInfo.setAdapterAdInfo("facebook", "adSize", "RECTANGLE_HEIGHT_250");
    }

    /**
     * Passes close, failure and receipt events on to the optional callbacks. Shown and click
     * events are ignored.
     */
    public final InterstitialAdListener interstitialListener = new InterstitialAdListener() {

        /**
         * 전면 광고가 닫힐 때 호출됩니다.</br>
         */
        @Override
        public void onInterstitialAdClosed(InterstitialAd interstitialAd) {
            // The field is read into a local once, so the null check and the call use the same
            // reference even if the field is reassigned in between.
            ClosedCallback callback = AdManager.this.closedCallback;
            if(callback != null) callback.onClosed();
        }

        /**
         * 전면 광고를 수신하는 데 실패하면 호출됩니다.</br>
         * @param errorCode 에러코드
         */
        @Override
        public void onInterstitialAdFailedToReceive(int errorCode, String adCode, InterstitialAd interstitialAd) {
            // When no failure callback is assigned, the event is simply dropped.
            if(failedCallback != null) failedCallback.onFailed();
        }

        /**
         * 전면 광고가 출력될 때 호출됩니다. 앱 화면이 덮힙니다. </br>
         */
        @Override
        public void onInterstitialAdShown(String adCode, InterstitialAd interstitialAd) { }

        /**
         * 전면 광고를 수신하면 호출됩니다.</br>
         */
        @Override
        public void onInterstitialAdReceived(String adCode, InterstitialAd interstitialAd) {
            interstitialAd.getCurrentAdapterName();
            // The receipt callback fires only when the caller has assigned one.
            if(receivedCallback != null) receivedCallback.onReceived();
        }

        /**
         * 전면 광고 오른쪽의 자세히 보기(더보기) 버튼을 누르면 호출됩니다.</br>
         */
        @Override
        public void onRightClicked(String adCode, InterstitialAd interstitialAd) { }

        /**
         * 전면 광고 왼쪽의 X 표시(닫기버튼)를 누르면 호출됩니다.</br>
         */
        @Override
        public void onLeftClicked(String adCode, InterstitialAd interstitialAd) { }
    };
}
