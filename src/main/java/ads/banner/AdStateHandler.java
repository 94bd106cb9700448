package ads.banner;

import android.os.Handler;
import android.os.Message;

import ads.core.LocationHelper;

public class AdStateHandler extends Handler {

    public final BannerAdView owner;

    public AdStateHandler(BannerAdView owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Location updates start only if AdInitRunnable set locationRequested before sending this
        // message.
        if (owner.locationRequested) {
            LocationHelper.startLocationUpdates(owner.context);
        }

        super.dispatchMessage(msg);
    }
}
