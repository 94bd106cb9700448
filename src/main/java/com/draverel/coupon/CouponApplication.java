/*
 * Sets up the app process; the action name is built from the package name, matching the broadcast
 * MainActivity sends.
 */
package com.draverel.coupon;

import android.content.IntentFilter;

import app.ads.FinishActionReceiver;
import app.base.BaseAdApplication;

/**
 * The app: BaseAdApplication sets up the ads; this registers the receiver that turns the app's
 * ACTION_FINISH broadcast into a notice to the screens.
 */
public class CouponApplication extends BaseAdApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter(getPackageName() + ".ACTION_FINISH");
        // Registered for the process lifetime with the one shared receiver instance that
        // MainActivity observes.
        registerReceiver(FinishActionReceiver.getInstance(), filter);
    }
}
