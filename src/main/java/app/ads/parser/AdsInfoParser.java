/*
 * Parses a banner ad response whose payload sits under an "adsinfo" object into a
 * NativeTemplateBanner, which the info field keeps across calls. parse creates or resets the
 * holder and reads common and banner-level fields from that nested object. It then builds a fresh
 * BannerAdList from the object's "ad" array and attaches it. The returned flag is true only when
 * "adsinfo" is present and not JSON null.
 */
package app.ads.parser;

import android.content.Context;

import app.ad.response.BannerAd;
import app.ad.response.BannerAdList;
import app.ad.response.NativeTemplateBanner;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * json  광고정보를 파싱한다.
 */ 
public class AdsInfoParser extends BaseInfoParser {
	public NativeTemplateBanner info; 
	
	@Override
	public Object getResult() {
		return info;
	}

	@Override
	public boolean parse(Context context, InputStream inputStream) throws Exception {
		boolean result=false;
		
		if(info == null){
			info = new NativeTemplateBanner();
		}else{
			info.resetBanner();
		}
		
		String jsonToString = JsonParser.readStream(inputStream); 
		String logMessage = "jsonToString : " + jsonToString;	

		JSONObject jobj = new JSONObject(jsonToString);
		JSONObject jAdsInfoObject = getJsonObject(jobj, "adsinfo");	

		// A missing or JSON-null "adsinfo" makes parse return false and skips the common fields,
		// the list and all remaining assignments.
		if(jAdsInfoObject == null || "".equals(jAdsInfoObject))
		{
			info.toString();
			return result;
		}
					
		// The return value is ignored and error_code is not checked, so banner fields are copied
		// whatever code the server sent.
		parseCommonInfo(jAdsInfoObject,info);
		
		info.rotateTime = getString(jAdsInfoObject, "rotatetime");
		info.requestId = getString(jAdsInfoObject, "request_id");
		info.adType = getString(jAdsInfoObject, "ad_type");
		info.useSsp = getString(jAdsInfoObject, "use_ssp");
		info.productType = getString(jAdsInfoObject, "product_type");
		info.productAttr = getString(jAdsInfoObject, "product_attr");
		info.product = getString(jAdsInfoObject, "product");
		info.adCount = getString(jAdsInfoObject, "ad_count");
		JSONArray jAdsArray = getJsonArray(jAdsInfoObject, "ad");
		// A new list is built on every call, so an absent or empty "ad" array still replaces
		// info.bannerAds with an empty list rather than keeping the previous banners.
		BannerAdList bannerAdList = new BannerAdList();
		if(jAdsArray != null)
		{
			int adCount = jAdsArray.length();
			if( adCount > 0)
			{
				for(int i=0; i<adCount;i++)
				{
					JSONObject jAdObj = getJsonObjectAt(jAdsArray, i);
					BannerAd bannerAd = new BannerAd();
					bannerAd.cmpNo = getString(jAdObj, "cmp_no");
					getString(jAdObj, "ad_group_no");
					bannerAd.adNo= getString(jAdObj, "ad_no");
					bannerAd.imgPath = getString(jAdObj, "img_path");
					bannerAd.imgName= getString(jAdObj, "img_name");
					bannerAd.clickOption= getString(jAdObj, "click_option");
					bannerAd.clickActionType= getString(jAdObj, "click_action_type");
					bannerAd.landingUrl= getString(jAdObj, "landing_url");
					bannerAd.bgColor= getString(jAdObj, "bg_color");
					bannerAd.width= getString(jAdObj, "width");
					bannerAd.height= getString(jAdObj, "height");
					bannerAd.endDatetime= getString(jAdObj, "end_datetime");
					bannerAd.impressionApi= getString(jAdObj, "impression_api");
					bannerAd.clickApi= getString(jAdObj, "click_api");
					bannerAd.clickTrackingApi= getString(jAdObj, "click_tracking_api");
					bannerAd.html = getString(jAdObj, "html");
					
					bannerAdList.bannerAds.add(bannerAd);
					bannerAdList.count();
				}
			}
		}
		info.bannerAds = bannerAdList;
		info.toString();
		result= true;
		return result;
	}		
		
}
