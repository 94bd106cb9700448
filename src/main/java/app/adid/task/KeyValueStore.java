/*
 * Keeps ad settings as strings in one shared preferences file and fetches them from the ad server.
 * loadConfig requests the init info, turns its periods into deadlines, saves the package flag and
 * the per-slot interval, and when the flag is on chains to loadPackageTarget, which then calls
 * onComplete. loadPackageTarget asks for the ad group list and stores, per section, the groups
 * whose package rules pass on this device. Failures go to callback.onData with a status; success
 * ends in onComplete.
 */
package app.adid.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

import ad.request.AdRequestBuilder;
import ad.request.ServerUrls;
import ads.core.task.RequestTask;
import ads.core.task.request.Request;
import ads.core.task.request.ResponseListener;
import ads.core.task.request.TextRequest;
import app.ad.response.AdGroup;
import app.ad.response.NativeTemplateInitInfo;
import app.ad.response.NativeTemplatePackageList;
import app.ad.response.Section;

/**
 * Stored ad settings and the requests that load them. loadConfig reads init_info.api (config and
 * package-target deadlines, the package flag, the interval per key); loadPackageTarget reads
 * pkg_ag_list.api and keeps, per publisher + media + section, the ad groups whose package lists
 * match the installed packages. Periods from the server are in seconds; deadlines are stored as
 * epoch milliseconds.
 */
public class KeyValueStore {

    /**
     * All string settings share this file; flags use files named after their own keys.
     */
    public static final String PREFERENCES = "Mezzo_Preference";

    /**
     * The task of the latest loadConfig; each call replaces it.
     */
    public RequestTask task;
    /**
     * Handed to each task loadConfig starts, so it must be set before the call to take effect.
     */
    public RequestTask.LoadingIndicator dialog;

    /**
     * onData reports a failed step with its status; onComplete ends a successful load.
     */
    public interface RequestCallback {
        void onData(Request.ResponseStatus responseStatus);
        void onComplete();
    }

    /** The key and value pair a request carries in its message (SendHandler). */
    public class Entry {
        public String key;
        public String value;
    }

    public void put(Context context, String key, String value) {
        setValue(context, key, value);
    }

    public String get(Context context, String key) {
        return getValue(context, key);
    }

    /** "" when nothing is stored under the key. */
    public String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public void setValue(Context context, String key, String value) {
        // commit writes synchronously on the caller's thread, so the value is stored when this
        // returns.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** A flag lives in the preferences file of its own name (AdRequestBuilder reads "pkg_flag" there). */
    public boolean getFlag(Context context, String key) {
        // False when the flag was never written.
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Reads the key loadConfig writes: pkg "p", channel "c", slot "s", adType 2, appId "a" give
     * "interval_secpcs_2_a".
     */
    public String getIntervalSec(Context context, String pkg, String channel, String slot, int adType, String appId) {
        return getValue(context, "interval_sec" + pkg + channel + slot + "_" + adType + "_" + appId);
    }

    /**
     * Asks init_info.api and stores what it answers; when package targeting is on, loads the
     * package targets before completing.
     */
    public void loadConfig(final Context context, final String pkg, final String channel, final String slot,
                           final int adType, final String appId, final RequestCallback callback) {
        String url;
        try {
            // Any failure building the URL is reported as CODE_ERROR, and no request is sent.
            url = ServerUrls.getInstance().getInitInfoUrl(context) + new AdRequestBuilder(context).buildSimpleUrl(pkg, channel);
        } catch (Exception e) {
            callback.onData(Request.ResponseStatus.CODE_ERROR);
            return;
        }
        Request request = new TextRequest(context, url, new Message());
        request.listener = new ResponseListener() {
            @Override
            public void deliverResult(Context c, Request.ResponseStatus status, Request request, Message message) {
                // Other statuses go to onData unchanged, and nothing is stored.
                if (status != Request.ResponseStatus.NETWORK_SUCCESS) {
                    callback.onData(status);
                    return;
                }
                NativeTemplateInitInfo info = (NativeTemplateInitInfo) request.result;
                // Only the exact string "1" turns package targeting on; null or "0" leave it off.
                boolean pkgFlag = "1".equals(info.pkgTargetUse);
                try {
                    long now = Calendar.getInstance().getTimeInMillis();
                    // Seconds become an absolute deadline: now 1000000 ms and confPeriod "60"
                    // store "1060000".
                    setValue(context, "conf_period", String.valueOf(now + Long.parseLong(info.confPeriod) * 1000L));
                    if (pkgFlag) {
                        setValue(context, "pkg_target_period", String.valueOf(now + Long.parseLong(info.pkgTargetPeriod) * 1000L));
                        // The raw seconds are kept as well, so loadPackageTarget can move the
                        // deadline on without the init info.
                        setValue(context, "pkg_target_sec", info.pkgTargetPeriod);
                    }
                } catch (NumberFormatException e) {
                    callback.onData(Request.ResponseStatus.NETWORK_DATA_NULL);
                    return;
                }
                // Written in its own file, where getFlag reads it back.
                context.getSharedPreferences("pkg_flag", Context.MODE_PRIVATE).edit().putBoolean("pkg_flag", pkgFlag).commit();
                // Same key getIntervalSec builds; the interval is stored as the server sent it.
                setValue(context, "interval_sec" + pkg + channel + slot + "_" + adType + "_" + appId, info.abInterval);

                if (pkgFlag) {
                    // onComplete then comes from loadPackageTarget, not from here.
                    loadPackageTarget(context, pkg, channel, appId, callback);
                } else {
                    callback.onComplete();
                }
            }

            @Override
            public void deliverError(Context c, Request request, Message message) {
                // Transport errors are reported as NETWORK_FAIL.
                callback.onData(Request.ResponseStatus.NETWORK_FAIL);
            }
        };

        // A new task for every call, replacing task.
        task = new RequestTask(context, new Handler(), false, false);
        task.dialog = dialog;
        task.execute(request);
    }

    /**
     * Asks pkg_ag_list.api (through SendHandler) and stores, under "ad_group_no" + publisher +
     * media + section, the numbers of the matching ad groups, comma separated; then moves the
     * package-target deadline on by the period init_info gave.
     */
    public void loadPackageTarget(final Context context, String pkg, String channel, String appId, final RequestCallback callback) {
        Message msg = new Message();
        try {
            // The URL goes as msg.obj of the message sent to SendHandler.
            msg.obj = ServerUrls.getInstance().getPkgAgListUrl(context) + new AdRequestBuilder(context).buildSimpleUrl(pkg, channel);
        } catch (Exception e) {
            callback.onData(Request.ResponseStatus.CODE_ERROR);
            return;
        }
        // Gets the pair "app_id" and appId along with the context and the listener.
        SendHandler sender = new SendHandler(this, "app_id", appId, context, new ResponseListener() {
            @Override
            public void deliverResult(Context c, Request.ResponseStatus status, Request request, Message message) {
                if (status != Request.ResponseStatus.NETWORK_SUCCESS) {
                    callback.onData(status);
                    return;
                }
                NativeTemplatePackageList list = (NativeTemplatePackageList) request.result;
                // Each section's key is overwritten on every load; a section with no matching
                // group stores "".
                for (Section section : list.sectionList.sections) {
                    StringBuilder groups = new StringBuilder();
                    for (AdGroup group : section.adList.ads) {
                        if (matches(context, group)) {
                            // Commas go only between numbers: groups 3, 7 and 9 matching give
                            // "3,7,9".
                            if (groups.length() > 0) {
                                groups.append(",");
                            }
                            groups.append(group.adGroupNo);
                        }
                    }
                    put(context, "ad_group_no" + section.publisherNo + section.mediaNo + section.sectionNo, groups.toString());
                }
                // Counted from now, not from the init info time, using the seconds loadConfig
                // stored in pkg_target_sec.
                setValue(context, "pkg_target_period", String.valueOf(System.currentTimeMillis() + Long.parseLong(getValue(context, "pkg_target_sec")) * 1000L));
                callback.onComplete();
            }

            @Override
            public void deliverError(Context c, Request request, Message message) {
                callback.onData(Request.ResponseStatus.NETWORK_FAIL);
            }
        });
        sender.sendMessage(msg);
    }

    /**
     * An ad group matches when its target list (pkg_target "1") is installed and its filter list
     * (pkg_filter "1") is not; andYn asks for all of a list's packages, otherwise any one will do.
     */
    public boolean matches(Context context, AdGroup group) {
        // A group without pkg_target "1" passes this test; the filter applies only when pkg_filter
        // is "1".
        boolean targeted = !"1".equals(group.pkgTarget) || installed(context, group.pkgTargetList, group.separator, group.andYn);
        boolean filtered = "1".equals(group.pkgFilter) && installed(context, group.pkgFilterList, group.separator, group.andYn);
        return targeted && !filtered;
    }

    /**
     * Returns all unless a name disagrees with it: with all true the first missing package gives
     * false, with all false the first installed one gives true. The separator is a regular
     * expression, as String.split takes it.
     */
    public boolean installed(Context context, String list, String separator, boolean all) {
        PackageManager packageManager = context.getPackageManager();
        for (String name : String.valueOf(list).split(separator)) {
            boolean found;
            try {
                // Throws NameNotFoundException when the package is not installed; trim drops
                // spaces around each name.
                packageManager.getPackageInfo(name.trim(), 0);
                found = true;
            } catch (PackageManager.NameNotFoundException e) {
                found = false;
            }
            if (found != all) {
                return found;
            }
        }
        return all;
    }
}
