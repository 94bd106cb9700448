/*
 * Holds the app, slot, location and device values sent as ad request parameters, all as strings
 * except density. The two helpers read from the system: getAppInfo asks the package manager about
 * this app's own package, and getOperatorPart reads the telephony service's network operator code.
 */
package app.adid.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Request parameters that AdRequestBuilder fills once and then sends with every ad request.
 * Blank fields are filled on the next build; set fields are sent as they are.
 */
public class AdConfig {

    // 앱 정보
    public String appName;
    public String appVersion;
    public String appId;
    public String installInfo;

    // 요청 정보
    public String requestType;
    public String adType;
    public String adFormat;
    public String sectionId;
    public String sectionX;
    public String sectionY;
    public String imageSize;
    public String heightIndex;
    public String sizeIndex;

    // 위치 정보
    public String postalCode;
    public String latitude;
    public String longitude;
    public String gpsFlag;

    // 단말기 정보
    public String videoWidth;
    public String videoHeight;
    public String deviceWidth;
    public String deviceHeight;
    public String screen;
    public String maker;
    public String model;
    public String networkIndex;
    public String network;
    public String carrier;
    public String language;
    /**
     * The only field with a preset value apart from formats.
     */
    public String os = "Android";
    public String osVersion;
    public String mcc;
    public String mnc;
    /**
     * An int, so an unset density is 0 rather than blank.
     */
    public int density;
    public String orientation;

    /** Response formats the server can answer in; i_response_format sends one by index. */
    public String[] formats = {"json"};

    /**
     * 0: the app's version name, 1: the app id (its package name). "" when the package is not
     * found.
     */
    public String getAppInfo(Context context, int type) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (type == 0) {
                // versionName can be null for a package that declares none, so type 0 never
                // returns null.
                return info.versionName == null ? "" : info.versionName;
            }
            // Any type other than 0 gives the package name.
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Splits the network operator ("MCC" + "MNC", e.g. "45005") into 0: MCC ("450") or 1: MNC
     * ("05"). "" when there is no operator.
     */
    public String getOperatorPart(Context context, int part) {
        // getSystemService may return null, which the next line checks.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperator();
        // Fewer than 3 characters cannot hold an MCC, so no split is tried; e.g. a device with no
        // network gives "".
        if (operator == null || operator.length() < 3) {
            return "";
        }
        // The MNC is everything after the third character, two or three digits: "310260" gives
        // "260".
        return part == 0 ? operator.substring(0, 3) : operator.substring(3);
    }
}
