/*
 * Parses an interstitial ad response into a NativeTemplateInterstitial, which the layout field
 * holds and getResult returns. It reads the same "adsinfo" object and follows the same steps as
 * the banner parser, adding close_location, logo_location and response_time. It fills an
 * InterstitialAdList with InterstitialAd2 entries from the "ad" array. A later call reuses the
 * holder after resetInterstitial.
 */
package app.ads.parser;

import android.content.Context;

import app.ad.response.InterstitialAd2;
import app.ad.response.InterstitialAdList;
import app.ad.response.NativeTemplateInterstitial;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * json  광고 레이아웃 정보를 파싱한다.
 */ 
public class AdsLayoutParser extends BaseInfoParser {
	public NativeTemplateInterstitial layout; 
	
	@Override
	public Object getResult() {
		return layout;
	}

	@Override
	public boolean parse(Context context, InputStream inputStream) throws Exception {
		boolean result=false;
		
		if(layout == null){
			layout = new NativeTemplateInterstitial();
		}else{
			layout.resetInterstitial();
		}
		
		String jsonToString = JsonParser.readStream(inputStream); 
		String logMessage = "jsonToString : " + jsonToString;	

		JSONObject jobj = new JSONObject(jsonToString);
		// The payload key is "adsinfo" here too, not a layout-specific key, and a response lacking
		// it makes parse return false.
		JSONObject jAdsLayoutObject = getJsonObject(jobj, "adsinfo");	

		if(jAdsLayoutObject == null || "".equals(jAdsLayoutObject))
		{
			layout.toString();
			return result;
		}
					
		// As with banners, the common-info result is discarded and error_code does not gate the
		// copying below.
		parseCommonInfo(jAdsLayoutObject,layout);
		layout.closeLocation=getString(jAdsLayoutObject, "close_location");
		layout.logoLocation=getString(jAdsLayoutObject, "logo_location");
		layout.responseTime=getString(jAdsLayoutObject, "response_time");
		layout.requestId = getString(jAdsLayoutObject, "request_id");
		layout.adType = getString(jAdsLayoutObject, "ad_type");
		layout.useSsp = getString(jAdsLayoutObject, "use_ssp");
		layout.productType = getString(jAdsLayoutObject, "product_type");
		layout.productAttr = getString(jAdsLayoutObject, "product_attr");
		layout.product = getString(jAdsLayoutObject, "product");
		layout.adCount = getString(jAdsLayoutObject, "ad_count");
		JSONArray jArray = getJsonArray(jAdsLayoutObject, "ad");
		// Each call builds a new list and assigns it at the end, so earlier interstitials are
		// replaced even when the array is missing or empty.
		InterstitialAdList interstitialAdList = new InterstitialAdList();
		if(jArray != null)
		{
			int adCount = jArray.length();
			if( adCount > 0)
			{
				for(int i=0; i<adCount;i++)
				{
					// Because i stays below the array length, getJsonObjectAt does not return null
					// here. An element that is not an object makes it throw JSONException, which
					// aborts the whole parse.
					JSONObject jAdObj = getJsonObjectAt(jArray, i);
					InterstitialAd2 interstitialAd = new InterstitialAd2();
					interstitialAd.cmpNo = getString(jAdObj, "cmp_no");
					getString(jAdObj, "ad_group_no");
					interstitialAd.adNo= getString(jAdObj, "ad_no");
					interstitialAd.imgPath = getString(jAdObj, "img_path");
					interstitialAd.imgName= getString(jAdObj, "img_name");
					interstitialAd.clickOption= getString(jAdObj, "click_option");
					interstitialAd.clickActionType= getString(jAdObj, "click_action_type");
					interstitialAd.landingUrl= getString(jAdObj, "landing_url");
					interstitialAd.bgColor= getString(jAdObj, "bg_color");
					interstitialAd.width= getString(jAdObj, "width");
					interstitialAd.height= getString(jAdObj, "height");
					interstitialAd.endDatetime= getString(jAdObj, "end_datetime");
					interstitialAd.impressionApi= getString(jAdObj, "impression_api");
					interstitialAd.clickApi= getString(jAdObj, "click_api");
					interstitialAd.clickTrackingApi= getString(jAdObj, "click_tracking_api");
					interstitialAd.html = getString(jAdObj, "html");
					
					interstitialAdList.interstitialAds.add(interstitialAd);
					interstitialAdList.count();
				}
			}
		}
		layout.interstitialAds = interstitialAdList;
		layout.toString();
		result= true;
		return result;
	}

}
