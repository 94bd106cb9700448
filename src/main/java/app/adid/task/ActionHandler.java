/*
 * A Handler that, on every dispatched message, first fires the shared trigger's onTrigger and then
 * runs the normal Handler dispatch.
 */
package app.adid.task;

import android.os.Handler;
import android.os.Message;

public class ActionHandler extends Handler {
    public final AdManager.Trigger trigger;

    public ActionHandler(final AdManager manager, AdManager.Trigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void dispatchMessage(Message msg) {
        trigger.onTrigger();
        super.dispatchMessage(msg);
    }
}
