/*
 * Reads a product ad detail response from a stream into a reused ProductDetailAd and exposes it
 * through getResult. parse creates or resets the holder and reads version and error_code through
 * parseCommonInfo. It then copies the ad fields only when the error code is "0".
 */
package app.ads.parser;

import android.content.Context;

import app.ad.response.ProductDetailAd;

import java.io.InputStream;

import org.json.JSONObject;

/** 
 * json  상품 광고 상세 정보를 파싱한다.<br/>
 * 
 *  
 */ 
public class AdDetailParser extends BaseInfoParser {
	public ProductDetailAd info; 
	
	@Override
	public Object getResult() {
		return info;
	}
	
	@Override
	public boolean parse(Context context, InputStream inputStream) throws Exception {
		boolean result=false;
		
		if(info == null){
			//기존 객체가 없을경우 새로 생성
			info = new ProductDetailAd();
		}else{
			//기존 객체가 있을경우 초기화 후 저장
			info.resetProductDetail();
		}
		
		String jsonToString = JsonParser.readStream(inputStream); 
		String logMessage = "jsonToString : " + jsonToString;
		JSONObject jobj = new JSONObject(jsonToString);
		
		result = parseCommonInfo(jobj,info);
		if(result){
			// With a non-null object, parseCommonInfo always returns true, so this check decides
			// whether fields are filled. Any other code leaves them unassigned by this call while
			// parse still returns true.
			if(info.errorCode.equalsIgnoreCase("0")){
				info.adPdAttr  = getString(jobj, "ad_pd_attr"); 
				info.codeType  = getString(jobj, "code_type");
				info.imgPath   = getString(jobj, "img_path");
				info.landingUrl = getString(jobj, "landing_url");
				info.width  = getString(jobj, "width");
				info.height = getString(jobj, "height");
				info.sspImp = getString(jobj, "ssp_imp");
				info.dspImp = getString(jobj, "dsp_imp");
				info.sspClick = getString(jobj, "ssp_click");
				info.chkSspClick = "0";
				info.dspClick = getString(jobj, "dsp_click");
				info.html = getString(jobj, "html");
				info.adm = getString(jobj, "adm");
				info.bgColor = getString(jobj, "bg_color");
			}
		}
		return result;
	}	
}
