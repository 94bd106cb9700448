/*
 * On each dispatched message, asks the shared KeyValueStore to load configuration for the
 * manager's current package, channel and slot, plus this handler's ad type and app id. Response
 * statuses go to the trigger's onData, and completion goes to onTrigger, which in requestAd starts
 * the shouldShowAd check. ConfigChecker sends here when the stored config period is absent or has
 * expired.
 */
package app.adid.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ads.core.task.request.Request;

public class RequestHandler extends Handler {
    public final AdManager manager;
    public final KeyValueStore requester;
    public final Context context;
    public final int adType;
    public final String appId;
    public final AdManager.Trigger trigger;

    public RequestHandler(final AdManager manager,final KeyValueStore requester, final Context context, final int adType, final String appId, final AdManager.Trigger trigger) {
        this.manager = manager;
        this.requester = requester;
        this.context = context;
        this.adType = adType;
        this.appId = appId;
        this.trigger = trigger;
    }

    @Override
    public void dispatchMessage(Message msg) {
        requester.loadConfig(context, manager.packageName, manager.channel, manager.slot, adType, appId, new KeyValueStore.RequestCallback() {
            @Override
            public void onData(Request.ResponseStatus responseStatus) {
                trigger.onData(responseStatus);
            }

            @Override
            public void onComplete() {
                trigger.onTrigger();
            }
        });
        super.dispatchMessage(msg);
    }

}
