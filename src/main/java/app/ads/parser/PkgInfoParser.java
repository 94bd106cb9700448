/*
 * Parses a package targeting response into a NativeTemplatePackageList held in info. The raw JSON
 * text is kept in packageInfo and the top-level fields come from the "pkginfo" object. Each entry
 * of its "section" array becomes a Section, and each section's "ad" array becomes AdGroup entries
 * in an AdList. A reused holder has its strings cleared and its old section list emptied before
 * parsing.
 */
package app.ads.parser;

import android.content.Context;

import app.ad.response.AdGroup;
import app.ad.response.AdList;
import app.ad.response.NativeTemplatePackageList;
import app.ad.response.Section;
import app.ad.response.SectionList;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * json 광고 패키지 정보를 파싱한다.
 *  
 */ 
public class PkgInfoParser extends BaseInfoParser {
	public NativeTemplatePackageList info; 
	
	@Override
	public Object getResult() {
		return info;
	}
	
	@Override
	public boolean parse(Context context, InputStream inputStream) throws Exception {
		boolean result=false;
		
		if(info == null){
			//기존 객체가 없을경우 새로 생성
			info = new NativeTemplatePackageList();
		}else{
			//기존 객체가 있을경우 초기화 후 저장
			info.version = "";
			info.errorCode = "";
			info.packageInfo = "";
			info.sectionCount = "";
			
			// When the holder is reused, info.sectionList must be non-null. Its old sections are
			// cleared and the inner list reference is set to null.
			SectionList sections = info.sectionList;
			//섹션 정보가 있을경우 초기화
			if(sections.sections != null){
				sections.sections.clear();
				sections.sections = null;
			}
		}
		
		String jsonToString = JsonParser.readStream(inputStream); 
		String logMessage = "jsonToString : " + jsonToString;	

		JSONObject jobj = new JSONObject(jsonToString);
		JSONObject jPkgInfo = getJsonObject(jobj, "pkginfo");
		
		// 원본 패키지 정보 JSON 저장
		info.packageInfo = jsonToString;
		
		// The raw text is stored before this check, so packageInfo holds the full response even
		// when "pkginfo" is missing and parse returns false.
		if(jPkgInfo == null || "".equals(jPkgInfo)){
			info.toString();
			return result;
		}
		else{
			info.version = getString(jPkgInfo, "version");
			info.errorCode = getString(jPkgInfo, "error_code");
			// error_code is stored but not checked, so sections are parsed whatever its value.
			info.sectionCount = getString(jPkgInfo, "section_count");
			
			JSONArray sections = getJsonArray(jPkgInfo, "section");
			
			// 섹션 파싱
			SectionList sectionList = new SectionList();
			if(sections != null){
				int sectionCount = sections.length();
				if( sectionCount > 0){
					for(int i=0; i<sectionCount;i++){
						Section section = new Section();					
						JSONObject jSectionObj = getJsonObjectAt(sections, i);
						
						section.publisherNo = getString(jSectionObj, "publisher_no");
						section.mediaNo = getString(jSectionObj, "media_no");
						section.sectionNo = getString(jSectionObj, "section_no");
						section.adCount = getString(jSectionObj, "ad_count");
						
						// 섹션별 광고 배열
						JSONArray adsInfo = getJsonArray(jSectionObj, "ad");				
						
						//광고 정보 리스트
						AdList adList = new AdList();
						if(adsInfo != null){
							int adCount = adsInfo.length();
							if( adCount > 0){
								for(int j=0; j<adCount;j++){			
									JSONObject jObj = getJsonObjectAt(adsInfo, j);
									
									if(jObj == null)
										continue;
									
									AdGroup adGroup = new AdGroup();
									adGroup.adGroupNo = getString(jObj, "ad_group_no");
									adGroup.pkgTarget = getString(jObj, "pkg_target");
									adGroup.pkgTargetList = getString(jObj, "pkg_target_list");
									if(adGroup.pkgTargetList != null && !"".equals(adGroup.pkgTargetList))
										adGroup.pkgTargetList.split(adGroup.separator);
									adGroup.pkgFilter = getString(jObj, "pkg_filter");
									adGroup.pkgFilterList = getString(jObj, "pkg_filter_list");
									if(adGroup.pkgFilterList != null && !"".equals(adGroup.pkgFilterList))
										adGroup.pkgFilterList.split(adGroup.separator);
										
									// and_yn is read as an int. An absent or JSON-null value
									// leaves -1, which maps to true, and an explicit -1 gives the
									// same result. A value of 1 maps to true, and any other
									// number, such as 0 or 2, maps to false. A non-numeric value
									// makes getInt throw JSONException.
									int andYn = -1;
									if(hasKey(jObj,"and_yn") && isNotNull(jObj,"and_yn")) 
										andYn = jObj.getInt("and_yn");
									
										
									if(andYn == -1){
										//and_yn 정보가 없는 광고그룹은 true로 간주
										adGroup.andYn = true; 
									}else{
										adGroup.andYn = (andYn==1?true:false);
									}
									
									adList.ads.add(adGroup);		
									adList.count();
								}
							}
						}
						section.adList = adList;
						sectionList.sections.add(section);
						sectionList.count();
					}
				}			
			}	
			// The freshly built list replaces the old one, so a missing or empty "section" array
			// leaves an empty SectionList rather than null.
			info.sectionList = sectionList;
			info.toString();
			result = true;
			return result;
		}
	}
	
}
