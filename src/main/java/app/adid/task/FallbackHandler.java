/*
 * On each dispatched message, asks the shared KeyValueStore to load package-target data for the
 * manager's current package and channel with this app id. Each response status is forwarded to the
 * trigger's onData, and completion calls onTrigger, which starts the show-ad check. Unlike
 * RequestHandler, it passes no slot or ad type.
 */
package app.adid.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ads.core.task.request.Request;

public class FallbackHandler extends Handler {
    public final AdManager manager;
    public final KeyValueStore requester;
    public final Context context;
    public final String appId;
    public final AdManager.Trigger trigger;

    public FallbackHandler(final AdManager manager,final KeyValueStore requester, final Context context, final String appId, final AdManager.Trigger trigger) {
        this.manager = manager;
        this.requester = requester;
        this.context = context;
        this.appId = appId;
        this.trigger = trigger;
    }

    @Override
    public void dispatchMessage(Message msg) {
        requester.loadPackageTarget(context, manager.packageName, manager.channel, appId, new KeyValueStore.RequestCallback() {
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
