/*
 * Parses the "init_info" object of an initialization response into a NativeTemplateInitInfo held
 * in info. A reused holder first has its six fields cleared to empty strings.
 */
package app.ads.parser;

import android.content.Context;

import app.ad.response.NativeTemplateInitInfo;

import java.io.InputStream;

import org.json.JSONObject;

/** 
 * json  초기화 정보를 파싱한다.
 *  
 */ 
public class InitInfoParser extends BaseInfoParser {
	public NativeTemplateInitInfo info; 
	
	@Override
	public Object getResult() {
		return info;
	}

	@Override
	public boolean parse(Context context, InputStream inputStream) throws Exception
	{
		boolean result=false;
		
		if(info == null){
			//기존 객체가 없을경우 새로 생성
			info = new NativeTemplateInitInfo();
		}else{
			//기존 객체가 있을경우 초기화 후 저장
			info.version = "";
			info.pkgTargetUse = "";
			info.pkgTargetInfoVer = "";
			info.pkgTargetPeriod = "";
			info.confPeriod = "";
			info.abInterval = "";
		}
		
		String jsonToString = JsonParser.readStream(inputStream); 
		String logMessage = "jsonToString : " + jsonToString;	

		JSONObject jobj = new JSONObject(jsonToString);
		// Unlike the other parsers, this one skips parseCommonInfo, so no error_code is read. A
		// missing or JSON-null "init_info" returns false and leaves a reused holder's fields
		// empty.
		JSONObject jInitInfo = getJsonObject(jobj, "init_info");	
		
		if(jInitInfo == null){		
			return result;
		}
		else{
			info.version = getString(jInitInfo, "version");
			info.pkgTargetUse = getString(jInitInfo, "pkg_target_use");
			info.pkgTargetInfoVer = getString(jInitInfo, "pkg_target_info_ver");
			info.pkgTargetPeriod = getString(jInitInfo, "pkg_target_period");
			info.confPeriod = getString(jInitInfo, "conf_period");
			info.abInterval = getString(jInitInfo, "ab_interval");
			
			info.toString();
			result = true;
		}			
		return result;
	}
}
