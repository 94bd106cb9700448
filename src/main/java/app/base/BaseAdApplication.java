/*
 * An application base that runs once at process start. It registers the ad network adapters with
 * AdMixer and initializes AdMixer with the media key and the three unit IDs. It then initializes
 * the Audience Network SDK.
 */
package app.base;

import androidx.multidex.MultiDexApplication;

import app.ads.AdFitAdapter;
import app.ads.AdListenerAdapter;
import app.ads.CaulyAdapter;
import app.ads.FacebookAdapter;

import com.admixer.ads.AdMixer;
import com.draverel.coupon.filecity.R;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class BaseAdApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //AdMixer 어댑터등록, 초기화

        /***************************************************************************************
         어댑터 동적로딩을위한 레퍼런스 등록
         ****************************************************************************************/
        AdMixer.registerAdapter("adfit", AdFitAdapter.class.getName());
        // Each adapter is registered under a network name, which must match the names AdManager
        // uses in setAdapterAdInfo. The adapter itself is referenced by its class name string.
        AdMixer.registerAdapter("admob", AdMobAdapter.class.getName());
        AdMixer.registerAdapter("cauly", CaulyAdapter.class.getName());
        AdMixer.registerAdapter("facebook", FacebookAdapter.class.getName());
        AdMixer.registerAdapter("man", AdListenerAdapter.class.getName());


        /**
         * 초기화 및 광고 유닛 ID 설정
         */
        AdMixer.init(this,
                getResources().getString(R.string.admixer_media_key),  //미디어키
                new ArrayList<>(Arrays.asList(
                        getResources().getString(R.string.bottom_banner_unit_id)
                        , getResources().getString(R.string.interstitial_unit_id)
                        , getResources().getString(R.string.popup_banner_unit_id)
                )));

        // The Audience Network SDK is initialized directly, separately from the facebook adapter
        // registration above.
        AudienceNetworkAds.initialize(this);
    }
}
