package ads.banner;

import android.os.Handler;
import android.os.Message;

import ads.core.LocationHelper;

public class AdStateHandler extends Handler {

    public final AdBanner owner;

    public AdStateHandler(AdBanner owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Location updates start only if AdInitRunnable set useLocation before sending this
        // message.
        if (owner.useLocation) {
            LocationHelper.startLocationUpdates(owner.context);
        }

        super.dispatchMessage(msg);
    }
}
