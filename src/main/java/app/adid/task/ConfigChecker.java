/*
 * Runs on a worker thread and sends one empty message to one of three handlers, chosen from
 * timestamps in the KeyValueStore (in requestAd these are RequestHandler, FallbackHandler and
 * ActionHandler). A missing or empty "conf_period", or one not later than now, selects
 * expiredHandler. Otherwise, a stored "pkg_target_period" with a true "pkg_flag" selects
 * primaryHandler once that time has passed and secondaryHandler before it. Without the flag,
 * secondaryHandler is used. Nothing is sent while the manager's packageName or channel is "".
 */
package app.adid.task;

import android.content.Context;
import android.os.Handler;

import java.util.Calendar;

public class ConfigChecker implements Runnable {
    public final AdManager manager;
    public final KeyValueStore requester;
    public final Context context;
    public final Handler expiredHandler;
    public final Handler primaryHandler;
    public final Handler secondaryHandler;

    public ConfigChecker(final AdManager manager, final KeyValueStore requester, final Context context,
                         final Handler expiredHandler, final Handler primaryHandler, final Handler secondaryHandler) {
        this.manager = manager;
        this.requester = requester;
        this.context = context;
        this.expiredHandler = expiredHandler;
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
    }

    @Override
    public void run() {
        try {
            Handler handler;
            long currentTime = Calendar.getInstance().getTimeInMillis();

            // Defaults to now, so with no stored period currentTime >= currentTimeSumPeriod holds
            // and the config counts as expired.
            long currentTimeSumPeriod = currentTime;

            if (requester.getValue(context, "conf_period") != null && !"".equals(requester.getValue(context, "conf_period")) && requester.getValue(context, "conf_period").length() > 0) {
                // The stored value is an epoch-millisecond deadline, not a duration. A value 1000
                // ms after now keeps the config current for one more second.
                currentTimeSumPeriod =  Long.parseLong(requester.getValue(context, "conf_period"));
            }

            String currentTimeText = "config : currentTime : " + currentTime;
            String periodText = "config : currentTimeSumPeriod : " + currentTimeSumPeriod;

            if(!"".equals(manager.packageName) && !"".equals(manager.channel)) {
                if (currentTime >= currentTimeSumPeriod) {
                    expiredHandler.sendEmptyMessage(0);
                }else {
                    boolean usePkgTarget = false;
                    String pkgtarget_period = "pkg_target_period : " + requester.getValue(context, "pkg_target_period");

                    // The flag is only read when a package-target time is stored.
                    if (requester.getValue(context, "pkg_target_period") != null && !"".equals(requester.getValue(context, "pkg_target_period"))) {
                        String pkg_flag = "pkg_flag : " + requester.getFlag(context, "pkg_flag");
                        usePkgTarget = requester.getFlag(context, "pkg_flag");
                    }

                    if (usePkgTarget) {
                        Calendar calen = Calendar.getInstance();

                        if (requester.getValue(context, "pkg_target_period") != null && !"".equals(requester.getValue(context, "pkg_target_period"))) {

                            long currentMille = calen.getTimeInMillis();
                            long saveMille = Long.valueOf(requester.getValue(context, "pkg_target_period"));

                            String curMilleTime = "currentMille : " + currentMille;
                            String saveMilleTime = "saveMille : " + saveMille;

                            // The comparison is strict, so a deadline equal to now still picks
                            // secondaryHandler.
                            if (currentMille > saveMille) {
                                handler = primaryHandler;
                            } else {
                                handler = secondaryHandler;
                            }
                        } else {
                            handler = primaryHandler;
                        }
                    } else {
                        handler = secondaryHandler;
                    }
                    // Each handler runs on its own looper (the thread that called requestAd), so
                    // the chosen work happens there, not on this worker.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (Exception e) {
            // A non-numeric stored period makes the parse throw and lands here, which routes to
            // primaryHandler.
            e.printStackTrace();
            primaryHandler.sendEmptyMessage(0);
        }
    }
}
