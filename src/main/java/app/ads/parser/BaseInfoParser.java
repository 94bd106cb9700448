package app.ads.parser;

import app.ad.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 각 파서 클래스의 상위 클래스이자 공통으로 사용할 수 있는 파서 메소드를 정의한다 
 */ 

public abstract class BaseInfoParser extends JsonParser {
	
	/**
	 * data is reset first, so a null jobj returns false and leaves data in its reset state.
	 */
	public boolean parseCommonInfo(JSONObject jobj,BaseResponse data) throws JSONException {
		
		data.reset();
		boolean b = false;
		if (jobj != null) {
			b = true;
			data.version = getString(jobj, "version");
			data.errorCode = getString(jobj, "error_code");
		}
		return b;
	}
}
