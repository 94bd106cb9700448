/*
 * Builds the encrypted query string sent with each ad request. Each public build method seeds a
 * StringBuilder with the advertising-id parameter and format-specific fields, then buildRequest
 * appends user, location, package-group and device parameters and passes the whole string to
 * encryptParams. Device values are cached on the AdConfig held by the AdManager singleton: most
 * are filled from the system only while blank, so later calls reuse them, while GPS flag, network
 * and orientation are recomputed on every call. The result always has the form "/?m_i=" plus the
 * URL-encoded Base64 ciphertext, followed by "&e_version=2".
 */
package ad.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.adid.task.AdEventListener;
import app.adid.task.AdManager;
import app.adid.task.AdSettingsHolder;
import app.adid.task.KeyValueStore;

import ads.core.AdUtils;
import ads.core.LocationHelper;

import app.adid.config.AdConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ad 호출 URL 생성
 */
public class AdRequestBuilder implements AdEventListener, AdSettingsHolder {

	/**
	 * Used for preferences, system services, resources and the advertising id, so every build
	 * method needs it non-null.
	 */
	public Context context;

	public AdRequestBuilder(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Appends to builder, which the caller has already seeded with d_adid and size fields, and
	 * then encrypts the result. ad_type "4" makes requestType "2" and adds i_video_w/i_video_h,
	 * and any other value makes requestType "1". format goes to AdManager.getResponseFormatParam.
	 * rich_flag must be non-null because equals is called on it.
	 */
	public final String buildRequest(StringBuilder builder, String age,
			String email, String phoneNo, String gender, String publisher,
			String media, String section, String ad_type, String rich_flag,
			int format) throws Exception {

		KeyValueStore keyValueStore = new KeyValueStore();

		SharedPreferences pref_pkg_flag = context.getSharedPreferences(
				"pkg_flag", Context.MODE_PRIVATE);
		boolean pkg_flag = pref_pkg_flag.getBoolean("pkg_flag", false);
		// When the pkg_flag preference is false or missing, the stored group number for this slot
		// is reset to "". The key is a plain concatenation, so publisher "p1", media "m2" and
		// section "s3" give "ad_group_nop1m2s3".
		if(!pkg_flag) {
			keyValueStore.put(context,"ad_group_no"+publisher+media+section,"");
		}

		StringBuilder sbtest=new StringBuilder();
		sbtest.append("★ pub ★ "+publisher); sbtest.append("\n");
		sbtest.append("★ med ★ "+media); sbtest.append("\n");
		sbtest.append("★ sec ★ "+section); sbtest.append("\n");
		sbtest.append("★ pkgflag  ★ "+pkg_flag); sbtest.append("\n");
		sbtest.append("★ ad_group_no  [" + publisher + " , " + media + " , " + section + "] ★ " + keyValueStore.get(context, "ad_group_no" + publisher + media + section)); sbtest.append("\n");


		// The stored group number is read only when pkg_flag is true. pkg_ag_flag becomes "1" only
		// when that value is also non-empty: pkg_flag true with a stored "" still sends "0".
		String ad_group_no = (pkg_flag) ? keyValueStore.get(context, "ad_group_no"+publisher+media+section) : "";
		String pkg_ag_flag = "0";
		if(pkg_flag && ad_group_no.length() > 0) {
			pkg_ag_flag = "1";
		}

		AdManager mgr = AdManager.getInstance();
		// The config is created lazily and shared through the singleton, so fields filled below
		// persist across requests and are never refreshed by this method once non-blank.
		if (mgr.adConfig == null) {
			mgr.adConfig = new AdConfig();
		}
		AdConfig conf = mgr.adConfig;

		String deviceParams = "";
		{

			String dAppName = "";

			// App 이름
			if (AdUtils.isBlank(conf.appName)) {
				// The label comes from the app's own package. If it is not found, dAppName stays
				// "" and is still trimmed and encoded. It is URL-encoded with UTF-8 because it
				// goes into the query unchanged; for example, a space becomes "+".
				PackageManager packageManager = context.getPackageManager();
				try {
					dAppName = (String) packageManager.getApplicationLabel(packageManager
							.getApplicationInfo(
									context.getPackageName(),
									PackageManager.GET_UNINSTALLED_PACKAGES));
				} catch (PackageManager.NameNotFoundException e) {
				}
				dAppName = dAppName.trim();

				try {
					dAppName = URLEncoder.encode(dAppName.trim(), "UTF-8").trim();
				} catch (UnsupportedEncodingException e) {
					dAppName = "";
				}

				dAppName = dAppName.trim();

				conf.appName = dAppName;
			}

			// Package Version 버전 명
			if (AdUtils.isBlank(conf.appVersion)) {
				conf.appVersion = conf.getAppInfo(context, 0);
			}

			// App ID
			if (AdUtils.isBlank(conf.appId)) {
				conf.appId = conf.getAppInfo(context, 1);
			}

			if (AdUtils.isBlank(conf.installInfo)) {
				conf.installInfo = "";
			}
			// 요청 타입
			if (AdUtils.isBlank(conf.requestType)) {
				// requestType is set only while blank, so the first call's ad_type also decides it
				// for later calls of another type.
				if ("4".equals(ad_type)) {
					conf.requestType = "2";
				} else {
					conf.requestType = "1";
				}
			}

			// 요청 광고 유형
			if (AdUtils.isBlank(conf.adType)) {
				// Like requestType, this keeps the first ad_type seen.
				conf.adType = ad_type;
			}

			// 요청 광고 포멧
			if (AdUtils.isBlank(conf.adFormat)) {
				// Assumes conf.formats holds at least one entry.
				conf.adFormat = conf.formats[0];
			}

			if (AdUtils.isBlank(conf.sectionId)) {
				conf.sectionId = "";
			}

			if (AdUtils.isBlank(conf.sectionX)) {
				conf.sectionX = "";
			}

			if (AdUtils.isBlank(conf.sectionY)) {
				conf.sectionY = "";
			}

			// 디스플레이 크기
			if (AdUtils.isBlank(conf.videoWidth) || AdUtils.isBlank(conf.videoHeight)) {

				// Runs when either video dimension is blank. The same pixel values also become
				// deviceWidth/deviceHeight, so the device size is filled only by this branch.
				Display displ = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();

				if (displ != null) {
					int width = displ.getWidth();
					int height = displ.getHeight();

					String width_ = Integer.toString(width);
					String height_ = Integer.toString(height);

					conf.videoWidth = width_;
					conf.videoHeight = height_;
					conf.deviceWidth = width_;
					conf.deviceHeight = height_;
				}

			}

			if (AdUtils.isBlank(conf.imageSize)) {
				conf.imageSize = "";
			}

			if (AdUtils.isBlank(conf.heightIndex)) {
				conf.heightIndex = "";
			}

			if (AdUtils.isBlank(conf.sizeIndex)) {
				conf.sizeIndex = "";
			}

			// GPS 정보 수집
			boolean gpsEnabled = "1".equals(mgr.getLocationFlag(context));
			if (gpsEnabled) {
				// 위치정보
				if (AdUtils.isBlank(conf.postalCode)) {
					conf.postalCode = LocationHelper.postalCode;
				}
				// 위도 x좌표
				if (AdUtils.isBlank(conf.latitude)) {
					conf.latitude = LocationHelper.latitude;
				}
				// 경도 y좌표
				if (AdUtils.isBlank(conf.longitude)) {
					conf.longitude = LocationHelper.longitude;
				}
				// GPS 위치 좌표 보내는 유무 1,0
				conf.gpsFlag = "1";

			} else {
				// GPS 위치 좌표 보내는 유무 1,0
				conf.gpsFlag = "0";
			}

			// 단말기 화면 정보
			if (AdUtils.isBlank(conf.screen)) {
				conf.screen = "1";
			}

			// 단말기 제조사 정보
			if (AdUtils.isBlank(conf.maker)) {
				// Spaces are stripped so the value can be sent unencoded; "A B" becomes "AB".
				conf.maker = Build.MANUFACTURER.replaceAll(" ", "");
			}

			// 단말기 모델 정보
			if (AdUtils.isBlank(conf.model)) {
				conf.model = Build.MODEL.replaceAll(" ", "");
			}

			// 단말기 네트워크 정보 (WiFi)
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Wi-Fi connected or connecting sets index "2" and the type name. When mobile is also
			// connected, that block runs afterwards and overwrites both fields, so mobile wins.
			// When neither is connected, the values from the previous call remain.
			if (conManager != null) {
				State wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
					conf.networkIndex = "2";
					conf.network = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getTypeName();
				}

				try {
					State mobile = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
					if (mobile == State.CONNECTED
							|| mobile == State.CONNECTING) {
						// Mobile index is "4" for iDEN, "6" for LTE and "5" for HSPA+. It is "0"
						// for any other type, or when reading the type throws.
						String networkIndex = "0";
						try {
							TelephonyManager tm = (TelephonyManager) context
									.getSystemService(Context.TELEPHONY_SERVICE);
							int networkType = tm.getNetworkType();
							if (networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
								networkIndex = "4";
							} else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
								networkIndex = "6";
							} else if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
								networkIndex = "5";
							}
						} catch (Exception e) {
						}

						conf.networkIndex = networkIndex;
						conf.network = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getSubtypeName();
					}
				} catch (Exception e) {
				}
			}

			// 단말기 통신사 정보
			if (AdUtils.isBlank(conf.carrier)) {
				// The name has its spaces removed and is upper-cased with the default locale. A
				// null or empty name, or a failure, stores "", which stays blank, so the lookup is
				// retried on the next call.
				String carrierName = "";
				try {
					TelephonyManager manager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (manager != null) {

						carrierName = manager.getNetworkOperatorName();
						if (carrierName != null && carrierName.length() > 0) {
							carrierName = carrierName.replaceAll(" ", "")
									.toUpperCase(Locale.getDefault());
						} else {
							carrierName = "";
						}
					}
				} catch (Exception e) {
				}
				
				conf.carrier = carrierName;
			}

			// 단말기 국가 언어 정보
			if (AdUtils.isBlank(conf.language)) {
				conf.language = context.getResources().getConfiguration().locale
						.getLanguage();
			}

			// 단말기 OS 버전 정보
			if (AdUtils.isBlank(conf.osVersion)) {
				conf.osVersion = Build.VERSION.RELEASE;
			}

			// MCC
			if (AdUtils.isBlank(conf.mcc)) {
				conf.mcc = conf.getOperatorPart(context, 0);
			}

			// MNC
			if (AdUtils.isBlank(conf.mnc)) {
				conf.mnc = conf.getOperatorPart(context, 1);
			}

			// 단말기 해상도의 PPI
			if (conf.density == 0) {
				// A density of 0 means unset. It is then filled from the display metrics' dpi.
				conf.density = context.getResources().getDisplayMetrics().densityDpi;
			}

			// 화면 방향
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			// Rotations 0 and 180 map to "1" and rotations 90 and 270 map to "2". Any other value
			// falls back to "1".
			int rotation = display.getOrientation();

			if (rotation == Surface.ROTATION_0) {
				conf.orientation = "1";
			} else if (rotation == Surface.ROTATION_90) {
				conf.orientation = "2";
			} else if (rotation == Surface.ROTATION_180) {
				conf.orientation = "1";
			} else if (rotation == Surface.ROTATION_270) {
				conf.orientation = "2";
			} else {
				conf.orientation = "1";
			}
		}

		{ // 요청시 필요 파라미터 값 합침
			// Every pair starts with "&" and only appName is URL-encoded. d_sdk_v is fixed at
			// "105", and video size is included only for ad_type "4".
			StringBuffer sb = new StringBuffer();
			sb.append("&d_app_name=");
			sb.append(conf.appName);
			sb.append("&d_app_id=");
			sb.append(conf.appId);
			sb.append("&d_app_ver=");
			sb.append(conf.appVersion);

			if ("4".equals(ad_type)) {
				sb.append("&i_video_w=");
				sb.append(conf.videoWidth);
				sb.append("&i_video_h=");
				sb.append(conf.videoHeight);
			}

				sb.append("&d_screen=");sb.append(conf.screen);
				sb.append("&d_maker=");sb.append(conf.maker);
				sb.append("&d_model=");sb.append(conf.model);
				sb.append("&d_network_index=");sb.append(conf.networkIndex);
				sb.append("&d_network=");sb.append(conf.network);
				sb.append("&d_carrier=");sb.append(conf.carrier);
				sb.append("&d_os=");sb.append(conf.os);
				sb.append("&d_osv=");sb.append(conf.osVersion);
				sb.append("&d_w=");sb.append(conf.deviceWidth);
				sb.append("&d_h=");sb.append(conf.deviceHeight);
				sb.append("&d_densty=");sb.append(conf.density);
				sb.append("&d_orientation=");sb.append(conf.orientation);
				sb.append("&d_language=");sb.append(conf.language);
				sb.append("&d_mcc=");sb.append(conf.mcc);
				sb.append("&d_mnc=");sb.append(conf.mnc);
				sb.append("&d_sdk_v=");sb.append("105");
				sb.append("&d_used_type=and_sdk");
				sb.append("&u_gps_flag=");sb.append(conf.gpsFlag);

			deviceParams = sb.toString().trim();
		}

		
		builder.append("&d_os_index=3");
		builder.append("&u_age=" + age);
		builder.append("&m2_ml_email=" + email);
		builder.append("&u_ml_id=" + phoneNo);
		builder.append("&u_gender=" + gender);

		// These coordinates are read straight from LocationHelper rather than from conf.
		builder.append("&d_geo_lat=" + LocationHelper.latitude);
		builder.append("&d_geo_lon=" + LocationHelper.longitude);

		// A fresh random UUID gives each request a distinct i_request_id.
		String uuid = UUID.randomUUID().toString();
		builder.append("&i_request_id=" + uuid);
		builder.append("&i_pkg_ag_flag="+pkg_ag_flag);
		// deviceParams starts with "&", so it becomes separate parameters after the group number.
		// For example, ad_group_no "12" gives "&i_pkg_ag_list=12&d_app_name=...".
		builder.append("&i_pkg_ag_list="+ad_group_no+deviceParams);
		
		if (!rich_flag.equals("")) {
			builder.append("&i_rich_flag=" + rich_flag);
		}
		// getResponseFormatParam's result gets its own leading "&" here.
		builder.append("&"+mgr.getResponseFormatParam(format));
		builder.append("&a_publisher="+publisher);
		builder.append("&a_media="+media);
		builder.append("&a_section="+section);
		
		// Everything in builder, including the caller's seeded fields, ends up inside the single
		// m_i value. Only e_version is appended in clear text.
		String result = "/?m_i=" + encryptParams(builder.toString());
		
		result += "&e_version=2";
		return result;
	}

	/**
	 * Returns "d_adid=" with no leading "&", unlike every other parameter, so callers place it
	 * first in the builder.
	 */
	public final String adIdParam() {
		return "d_adid=" + AdManager.getInstance().loadAdId(context);
	}

	/**
	 * Appends "&end=" and encrypts the UTF-8 bytes with AES/CBC/PKCS5Padding. It then
	 * Base64-encodes the ciphertext, removes line breaks and URL-encodes it. Padding rounds up to
	 * 16-byte blocks: a 20-byte plaintext gives 32 ciphertext bytes and 44 Base64 characters.
	 */
	public String encryptParams(String value) throws Exception {
		
		/*======================================================================
		 * 파라미터 값 암호화
		 ======================================================================*/

		// 보안문자 암호화 전
		StringBuilder sbtest=new StringBuilder();
		sbtest.append(">>>암호화 적용 전 :"+value+"\n\n");

		// AES 암호화
		String key = "AES_KEY_PLACEHOLDER";
		String initVector = "AES_IV_PLACEHOLDER";

		// 암호화
		value += "&end=";
		byte[] encrypted = null;
		
		byte[] rawKeyBytes = key.getBytes("UTF-8");
		// Arrays.copyOf truncates or zero-pads the key bytes to exactly 32, which selects AES-256.
		// It does the same for the IV at 16 bytes, the AES block size.
		byte[] keyBytes = Arrays.copyOf(rawKeyBytes, 32);
		byte[] valueBytes = value.getBytes("UTF-8");
		byte[] ivBytes = Arrays.copyOf(initVector.getBytes("UTF-8"), 16);

		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			IvParameterSpec iv = new IvParameterSpec(ivBytes);
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

			encrypted = cipher.doFinal(valueBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int length = encrypted.length;
		// Base64.DEFAULT wraps its output every 76 characters. Those newlines are removed, and URL
		// encoding then turns "+", "/" and "=" into %2B, %2F and %3D.
		String encryptVal = Base64.encodeToString(encrypted, Base64.DEFAULT);
		encryptVal = encryptVal.replace("\n", "");
		// encode
		encryptVal = URLEncoder.encode(encryptVal, "UTF-8");

		sbtest.append(">>>암호화 :"+encryptVal);sbtest.append("\n\n");

		// 복호화
		sbtest.append(">>>복호화 :");
		byte[] encrypted2 = Base64.decode
				(URLDecoder.decode(encryptVal, "UTF-8"),Base64.DEFAULT);
		byte[] decrypted=null;
		
		rawKeyBytes = key.getBytes("UTF-8");
		keyBytes = Arrays.copyOf(rawKeyBytes, 32);
		ivBytes = Arrays.copyOf(initVector.getBytes("UTF-8"), 16);
		Cipher cipher;
		try {
			System.out.println(ivBytes.length);
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(ivBytes);
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			decrypted = cipher.doFinal(encrypted2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sbtest.append(new String(decrypted,"UTF-8"));sbtest.append("\n\n");

		// Only the URL-encoded ciphertext is returned.
		return encryptVal;
	}

	/**
	 * Builds a minimal request with the ad id, OS index 3, response format 0, publisher and media,
	 * and no device or user fields. It uses the same encryption envelope as buildRequest.
	 */
	public String buildSimpleUrl(String publisher, String media) throws Exception {
		StringBuilder builder = new StringBuilder(adIdParam());
		builder.append("&d_os_index=3");
		builder.append("&"+AdManager.getInstance().getResponseFormatParam(0));
		builder.append("&a_publisher="+publisher);
		builder.append("&a_media="+media);
		return "/?m_i=" + encryptParams(builder.toString()) + "&e_version=2";
	}


	public String buildBannerUrl(String age, String email, String phoneNo,
			String gender, String publisher, String media, String section,
			String rich_flag, String dcoId, String i_banner_w, String i_banner_h)
			throws Exception {
		// Ad id first, then banner size; requests ad_type "1" with response format 0.
		final StringBuilder builder = new StringBuilder(adIdParam());

		builder.append("&i_banner_w=" + i_banner_w);
		builder.append("&i_banner_h=" + i_banner_h);

		return buildRequest(builder, age, email, phoneNo, gender, publisher,
				media, section, "1", rich_flag, 0);
	}

	public String buildInterUrl(String age, String email, String phoneNo,
			String gender, String publisher, String media, String section,
			String dcoId, String i_banner_w, String i_banner_h, boolean i_inter_multi) throws Exception {
		final StringBuilder builder = new StringBuilder(adIdParam());
		builder.append("&i_banner_w=" + i_banner_w);
		builder.append("&i_banner_h=" + i_banner_h);
		// The interstitial request carries i_inter_multi as "Y" or "N". It always sends ad_type
		// "2" and rich_flag "0", so no i_rich_flag is dropped.
		if(i_inter_multi)
			builder.append("&i_inter_multi=Y");
		else
			builder.append("&i_inter_multi=N");

		return buildRequest(builder, age, email, phoneNo, gender, publisher,
				media, section, "2", "0", 0);
	}

	public String buildTypedBannerUrl(String age, String email, String phoneNo,
			String gender, String publisher, String media, String section,
			String rich_flag, String dcoId, String i_banner_w, String i_banner_h)
			throws Exception {
		// Same as the banner build except for ad_type "6".
		final StringBuilder builder = new StringBuilder(adIdParam());
		builder.append("&i_banner_w=" + i_banner_w);
		builder.append("&i_banner_h=" + i_banner_h);

		return buildRequest(builder, age, email, phoneNo, gender, publisher,
				media, section, "6", rich_flag, 0);
	}
}
