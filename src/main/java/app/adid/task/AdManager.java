/*
 * Process-wide ad state lives in a lazily created singleton: the advertising id, the package,
 * channel and slot of the last request, and a PreferenceStore. The id is read from the "ad_id"
 * preference on worker threads and refreshed through AdIdTask, and a fetched id is written back on
 * another thread. requestAd records the placement, builds a Trigger and three handlers, and starts
 * ConfigChecker, which picks one handler. Each handler's path ends in onTrigger, which runs
 * shouldShowAd off the looper thread and posts its boolean back to the caller.
 */
package app.adid.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ads.core.callback.ResponseListener;
import ads.core.model.PreferenceStore;
import ads.core.model.TokenInfo;
import ads.core.task.request.Request;
import app.adid.config.AdConfig;

public class AdManager {

    public static AdManager instance;
    /**
     * Set from the stored "ad_id" preference or from a fetched TokenInfo, and written from several
     * threads.
     */
    public String adId = "";
    public PreferenceStore preferenceStore = null;
    /**
     * Set by requestAd. ConfigChecker does nothing while packageName or channel is "", and
     * shouldShowAd joins all three into its timestamp key.
     */
    public String channel = "";
    public String slot = "";
    public String packageName = "";
    public AdConfig adConfig =  null;

    // Starts the ad availability check and forwards response data to the caller
    public interface Trigger {
        /**
         * In requestAd this starts shouldShowAd on a new thread. ActionHandler calls it directly,
         * and RequestHandler and FallbackHandler call it once their load completes.
         */
        void onTrigger();
        /**
         * Passes each response status from a config or package-target load straight through to
         * AdCallback.onData.
         */
        void onData(Request.ResponseStatus responseStatus);
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdManager() {
        new Handler(Looper.getMainLooper());
    }

    // Largest multiple of n that does not exceed max (n itself if there is none)
    public float maxMultiple(int n, int max) {

        // The loop keeps the last n*factor that still fits. For n=30 and max=100 it passes 30, 60
        // and 90, stops at 120 and returns 90. For n=30 and max=20 the loop never runs and 30 is
        // returned.
        int factor = 1;
        float multiple = n;

        while (n * factor <= max) {
            multiple = n * factor;
            factor++;
        }
        return multiple;
    }

    /**
     * Starts two independent paths: a worker thread copies any stored "ad_id" into adId, while
     * AdIdTask fetches a fresh id. Whichever path finishes last decides adId. Must be called on
     * the main thread, because AsyncTask.execute requires it.
     */
    public void initAdId(final Context context) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                preferenceStore = new PreferenceStore(context);
                if( preferenceStore != null ) {
                    SharedPreferences prefs = preferenceStore.preferences;
                    // The contains check leaves adId unchanged when nothing is stored yet, rather
                    // than overwriting it with the "" default.
                    if( prefs != null && prefs.contains("ad_id")) {
                        SharedPreferences stored = preferenceStore.preferences;
                        adId = stored != null ? stored.getString("ad_id","") : "";
                    }
                }
            }
        };

        new Thread(r).start();

        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(TokenInfo tokenInfo) {
                // A null result, meaning the lookup threw, leaves both adId and the stored
                // preference untouched.
                if (tokenInfo != null) {
                    adId = tokenInfo.token;
                    if (preferenceStore != null) {
                        // commit writes synchronously, so it runs on its own thread instead of the
                        // main thread where onResponse is called.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferences prefs = preferenceStore.preferences;
                                if (prefs != null) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    if (editor != null) {
                                        editor.putString("ad_id", adId);
                                        editor.commit();
                                    }
                                }
                            }
                        }).start();

                    }
                }
            }
        };
        AdIdTask adIdTask = new AdIdTask(context, listener);
        adIdTask.execute();
    }

    /**
     * Readies adId before checkAdId looks for a stored id: an id left null (a service that
     * answered none) becomes "".
     */
    public void prepareAdId() {
        if (adId == null) {
            adId = "";
        }
    }

    public interface IdCallback {
        void onId(String id);
    }

    /**
     * A worker thread reads the "ad_id" preference. If the key exists, the value is posted to
     * callback through handler. Otherwise AdIdTask.execute is posted to handler, and the fetched
     * token is saved and then posted. If the fetch yields null, callback is never invoked.
     */
    public void loadAdIdThenNotify(final Handler handler, final Context context, final IdCallback callback) {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(final TokenInfo tokenInfo) {
                preferenceStore = new PreferenceStore(context);
                if (tokenInfo != null) {
                    adId = tokenInfo.token;
                    if (preferenceStore != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferences prefs = preferenceStore.preferences;
                                if (prefs != null) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    if (editor != null) {
                                        editor.putString("ad_id", adId);
                                        editor.commit();
                                    }
                                }
                                // Posted only after commit returns, so the callback gets an id
                                // that is already persisted.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onId(adId);
                                    }
                                });

                            }
                        }).start();
                    }
                }
            }
        };
        final AdIdTask adIdTask = new AdIdTask(context, listener);

        Runnable adIdThread = new Runnable() {
            @Override
            public void run() {
                preferenceStore = new PreferenceStore(context);
                if (preferenceStore != null) {
                    SharedPreferences prefs = preferenceStore.preferences;
                    // An existing key short-circuits the fetch, even when its value is empty; the
                    // stored string is reported as it is.
                    if (prefs != null && prefs.contains("ad_id")) {
                        SharedPreferences stored = preferenceStore.preferences;
                        adId = stored != null ? stored.getString("ad_id", "") : "";
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onId(adId);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Run through handler so that execute happens on that handler's
                                // thread rather than on this worker.
                                adIdTask.execute();
                            }
                        });
                    }
                }
            }
        };

        new Thread(adIdThread).start();
    }

    public interface AdCallback {
        void onComplete(boolean showAd);
        void onData(Request.ResponseStatus responseStatus);
    }

    /**
     * Must be called on a looper thread, normally the main one, because each Handler here binds to
     * the current looper and its callbacks run there. ConfigChecker then sends one empty message
     * to RequestHandler (reload config), FallbackHandler (load package targeting) or ActionHandler
     * (trigger at once).
     */
    public void requestAd(final Context context, String package_name, String channel_name, String slot_name, final int ad_type, final String app_id, final AdCallback callback) {
        packageName = package_name;
        channel = channel_name;
        slot = slot_name;
        // The message obj carries the Boolean from shouldShowAd, which is unboxed here before
        // onComplete is called on this looper's thread.
        final Handler callbackHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                boolean showAd = (boolean)msg.obj;
                callback.onComplete(showAd);
                super.dispatchMessage(msg);
            }
        };

        final Trigger trigger = new Trigger() {
            @Override
            public void onTrigger() {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // shouldShowAd reads and updates stored timestamps, so it runs here rather
                        // than on the looper thread.
                        Message msg = new Message();
                        msg.obj = shouldShowAd(context, ad_type, app_id);
                        callbackHandler.sendMessage(msg);
                    }
                };

                Thread thread = new Thread(r);
                thread.start();
            }

            @Override
            public void onData(Request.ResponseStatus responseStatus) {
                callback.onData(responseStatus);
            }
        };

        final KeyValueStore requester = new KeyValueStore();
        RequestHandler requestHandler = new RequestHandler(this, requester, context, ad_type, app_id, trigger);
        FallbackHandler fallbackHandler = new FallbackHandler(this, requester, context, app_id, trigger);
        ActionHandler actionHandler = new ActionHandler(this, trigger);

        Thread configThread = new Thread(new ConfigChecker(this, requester, context, requestHandler, fallbackHandler, actionHandler));
        configThread.start();
    }

    public void logVersion() {
        final String version = "105";
        Log.d("EX", "version : " + version);
        Log.d("EX", "release Date : " + "20181123");
    }

    public boolean checkApiVersion() throws Exception {
        int api_version = Build.VERSION.SDK_INT;
        String release_version = Build.VERSION.RELEASE;

        String apiVersionText = "★ apiVersion : " + api_version;
        String releaseVersionText = "★ releaseVersion : " + release_version;
        return true;
    }

    /**
     * Joins the model name with spaces removed, the OS release and a fixed SDK label, separated by
     * single spaces. For example, model "Pixel 5" on release "12" gives "Pixel5 12" followed by
     * the label.
     */
    public String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        String model = android.os.Build.MODEL;
        String release = android.os.Build.VERSION.RELEASE;

        sb.append(model.replaceAll(" ", ""));
        sb.append(" ");
        sb.append(release);
        sb.append(" ");
        sb.append("Android ExamploSDKVer=2.0");

        return sb.toString();
    }

    public String getModelName()
    {
        return android.os.Build.MODEL.replaceAll(" ", "");
    }


    /**
     * Returns "1" only when the string stored under "Loaction" in preference file "Loaction"
     * equals "1". A missing, empty or any other value gives "0".
     */
    public String getLocationFlag(Context con){
        SharedPreferences sharedPreferences = con.getSharedPreferences("Loaction", Context.MODE_PRIVATE);
        String location_flag = sharedPreferences.getString("Loaction", "");

        if (location_flag != null && "1".equals(location_flag)) {
            return "1";
        }
        return "0";
    }

    public boolean isNotEmpty(String str) {
        return (str != null && !"".equals(str));
    }

    /**
     * Reads preferences on the calling thread. When no "ad_id" key is stored, it returns whatever
     * adId already holds.
     */
    public String loadAdId(final Context context) {
        preferenceStore = new PreferenceStore(context);
        if (preferenceStore != null) {
            SharedPreferences prefs = preferenceStore.preferences;
            if (prefs != null && prefs.contains("ad_id")) {
                SharedPreferences stored = preferenceStore.preferences;
                adId = stored != null ? stored.getString("ad_id", "") : "";
            }
        }
        return adId;
    }

    /**
     * Creates AdConfig lazily and returns "i_response_format=" followed by formats[formatIndex].
     * An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public String getResponseFormatParam(int formatIndex){
        if( adConfig == null ) {
            adConfig = new AdConfig();
        }
        return "i_response_format="+ adConfig.formats[formatIndex];
    }

    public void savePreference(Context context, String name, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Frequency cap per placement: the key joins packageName, channel, slot, adType and app_id, so
     * each combination keeps its own last-shown time. Returns false only when a positive interval
     * is stored and no more than that many seconds have passed. Otherwise it records now and
     * returns true. Any exception, such as an unparseable stored time making parse return null, is
     * printed and yields true.
     */
    public final boolean shouldShowAd(final Context context, final int adType, final String app_id) {
        KeyValueStore store = new KeyValueStore();
        try {
            // Second precision on a 12-hour clock with an AM/PM marker, in a fixed locale, so a
            // time written before a language change still parses.
            SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd a hh:mm:ss", Locale.US);
            final String time = dateFormat.format(new Date());
            final String timeKey = "ad_time" + packageName + channel + slot + "_"+adType+"_"+app_id;
            // An empty stored value skips the interval check and falls through to saving the
            // current time.
            if(!"".equals(store.getValue(context, timeKey ))){
                String lastTime = store.getValue(context, timeKey );
                if (lastTime == null || "".equals(lastTime)) {
                    store.setValue(context, timeKey, time);
                    return true;
                }
                Date lastDate = dateFormat.parse(lastTime, new ParsePosition(0));
                long lastMillis = lastDate.getTime();

                Calendar calen = Calendar.getInstance();
                Date nowDate = calen.getTime();
                long currentMillis = nowDate.getTime();

                // Example: stored 10:00:00 and now 10:00:45 gives 45. With an interval of 60 that
                // is <= 60, so the method returns false and keeps the stored time, which means the
                // wait is measured from the last ad shown.
                long elapsedSec = (currentMillis - lastMillis)/1000; //n초후

                String intervalKeyText = "interval_sec : " + packageName + ", " + channel + ", " + slot + ", " + adType + ", " + app_id;
                int interval = Integer.valueOf(store.getIntervalSec(context, packageName, channel, slot, adType, app_id));
                String interval_sec = "interval_sec : " + interval;

                // An interval of zero or less turns the cap off.
                if (interval > 0) {
                    if (elapsedSec <= interval) {
                        String waitText = "It need interval Time (" + (interval - elapsedSec) + ")sec";
                        return false;
                    }
                    else {
                        String elapsedText = "sectime : " + elapsedSec;
                    }
                }
            }
            // 광고를 보여주는 시간을 설정하고 다음 번 카운트부터 시간이 적용
            store.setValue(context, timeKey, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
