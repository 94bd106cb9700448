/*
 * Supplies the endpoint strings the SDK calls. The instance getters each return a fixed host plus
 * an API path and ignore their Context argument. The static getOptUrl appends the stored
 * advertising id as the aid query parameter.
 */
package ad.request;

import android.content.Context;

import app.adid.task.AdManager;

/**
 * @Desc SDK에서 사용하는 API URL을 관리한다.
 *
 */
public class ServerUrls {

	/**
	 * Created on the first getInstance call and reused afterwards. The field is public, so it can
	 * also be replaced directly.
	 */
	public static ServerUrls instance;

	public static ServerUrls getInstance() {

		if(instance==null) {
			instance = new ServerUrls();
		}
		
		return instance;
	}


	public static String getOptUrl(Context c) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.adnetwork.example/Service/opt/opt_bridge");
		sb.append("?aid=");
		// The id is appended as loadAdId returns it, without URL encoding.
		sb.append(AdManager.getInstance().loadAdId(c));
		return sb.toString();
	}

	/*-----------------------------------------------------------------------------
	 API URL
	 -----------------------------------------------------------------------------*/
	public String getSdkUrl(Context c) {
		// Each getter builds a new string on every call.
		StringBuilder sb = new StringBuilder();
		sb.append("https://mtag.adnetwork.example");
		sb.append("/sdk.api");
		return sb.toString();
	}

	public String getSdkInterUrl(Context c) {
		StringBuilder sb = new StringBuilder();
		sb.append("https://mtag.adnetwork.example");
		sb.append("/sdkinter.api");
		return sb.toString();
	}

	public String getInitInfoUrl(Context c) {
		StringBuilder sb = new StringBuilder();
		sb.append("https://mtag.adnetwork.example");
		sb.append("/init_info.api");
		return sb.toString();
	}

	// PKG List
	public String getPkgAgListUrl(Context c) {

		StringBuilder sb = new StringBuilder();
		sb.append("https://mtag.adnetwork.example");
		sb.append("/pkg_ag_list.api");
		return sb.toString();
	}

	public String getManSdkUrl(Context c) {
		StringBuilder sb = new StringBuilder();
		sb.append("https://mtag.adnetwork.example");
		sb.append("/mansdk.api");
		return sb.toString();
	}


	// SSP URLS
	public String getSspUrl(Context c) {
		// The SSP endpoint uses a different host from the other API getters.
		StringBuilder sb = new StringBuilder();
		sb.append("https://ssp.adexchange.example");
		sb.append("/ssp.api");
		return sb.toString();
	}
	
}
