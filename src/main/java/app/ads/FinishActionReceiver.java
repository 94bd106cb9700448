/*
 * A broadcast receiver that republishes finish broadcasts to the observers of the shared
 * ValueObservable. The constructor creates that observable only when none exists yet. As a result,
 * a receiver created by the system and the one returned by getInstance() publish to the same
 * observers.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

//게시(publish)-구독(subscribe) 구현
public class FinishActionReceiver extends BroadcastReceiver implements AdEventHandler{

    public static FinishActionReceiver instance;

    public final ValueObservable notifier;

    public FinishActionReceiver() {
        if (ValueObservable.instance == null) {
            ValueObservable.instance = new ValueObservable();
        }
        notifier = ValueObservable.instance;
    }

    public static FinishActionReceiver getInstance() {
        if(instance == null) {
            instance = new FinishActionReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action == null || TextUtils.isEmpty(action)) return;

        //패키지명으로 시작하지 않는 액션을 무시한다.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String prefix = applicationInfo.packageName + '.';
        // Only actions of the form package.NAME get past this check. For a package a.b, the action
        // a.b.ACTION_FINISH yields the actionName ACTION_FINISH.
        if (!action.startsWith(prefix)) return;

        String actionName = action.split(prefix)[1];

        switch (actionName) {
            case "ACTION_FINISH":
                // The whole intent is published, not just its action, so observers can read its
                // extras.
                notifier.setValue(intent);
                break;
            default:
                break;
        }
    }
}
