/*
 * Turns an ActionLog into a JSON string: an outer object with sdk_type, sdk_version and d, where d
 * carries a fresh random reqid, the sdk id, the advertising id when allowed, and dataList with one
 * entry per ad unit. Each entry holds the log date, the ad unit id and actionList of actionId and
 * value pairs, with counts passed through as the stored strings. A log with no ad units serializes
 * to an empty string.
 */
package com.kakao.adfit.common.sal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kakao.adfit.common.util.AdvertisingIdInfo;
import com.kakao.adfit.common.util.AdvertisingIdLoader;
import com.kakao.adfit.common.util.SdkIdentifier;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionLogSerializer {
    /**
     * Companion declares no members beyond its constructor.
     */
    public static final Companion Companion = new Companion();
    public static final String KEY_ACTION_ID = "actionId";
    public static final String KEY_ACTION_LIST = "actionList";
    public static final String KEY_AD_ID = "adid";
    public static final String KEY_AD_UNIT_ID = "adUnitId";
    public static final String KEY_DATA = "d";
    public static final String KEY_DATA_LIST = "dataList";
    public static final String KEY_DATE = "date";
    public static final String KEY_REQ_ID = "reqid";
    public static final String KEY_SDK_ID = "sdkid";
    public static final String KEY_SDK_TYPE = "sdk_type";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_VALUE = "value";

    public final Context context;

    @NonNull
    public final Context getContext() {
        return this.context;
    }

    public ActionLogSerializer(@NonNull Context context) {
        this.context = context;
    }

    public final String serialize(@NonNull ActionLog aDailyLog) {
        try {
            String result;
            if (aDailyLog.getCounts().size() == 0) {
                result = "";
            } else {
                JSONObject json = new JSONObject();
                // A new UUID per call, so serializing the same log twice gives different reqid
                // values.
                json.put("reqid", UUID.randomUUID().toString());
                json.put(KEY_SDK_ID, SdkIdentifier.Companion.getSdkId(this.context));
                AdvertisingIdInfo info = AdvertisingIdLoader.load(this.context);
                // The advertising id is left out when limit ad tracking is enabled.
                if (!info.isLimitAdTrackingEnabled()) {
                    json.put(KEY_AD_ID, info.getId());
                }
                JSONArray dataList = new JSONArray();
                for (Map.Entry<String, ActionLog.ActionCounts> entry : aDailyLog.getCounts().entrySet()) {
                    String adUnitId = entry.getKey();
                    Map<String, String> map = entry.getValue();
                    // The log's single date is repeated in every ad unit entry.
                    JSONObject unitJson = new JSONObject().put(KEY_DATE, aDailyLog.getDate()).put(KEY_AD_UNIT_ID, adUnitId);
                    JSONArray actionList = new JSONArray();
                    for (Map.Entry<String, String> entry2 : map.entrySet()) {
                        // For example, unit u1 with a=2 yields the entry {date, adUnitId:"u1",
                        // actionList:[{actionId:"a", value:"2"}]}.
                        actionList.put(new JSONObject().put(KEY_ACTION_ID, entry2.getKey()).put(KEY_VALUE, entry2.getValue()));
                    }
                    dataList.put(unitJson.put(KEY_ACTION_LIST, actionList));
                }
                json.put(KEY_DATA_LIST, dataList);
                return new JSONObject().put(KEY_SDK_TYPE, "android").put(KEY_SDK_VERSION, "3.0.10").put(KEY_DATA, json).toString();
            }
            return result;
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }
    }

}
