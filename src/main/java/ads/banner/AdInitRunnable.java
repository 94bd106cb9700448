package ads.banner;

import android.content.Context;
import android.os.Handler;

import app.adid.task.AdManager;

public class AdInitRunnable implements Runnable {

    public final BannerAdView owner;
    public final Context context;
    public final Handler handler;

    public AdInitRunnable(BannerAdView owner, Context context, Handler handler) {
        this.owner = owner;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Sets locationRequested when the location flag is "1" and resolves cachePath, then always
     * signals handler, even if cachePath could not be resolved.
     */
    @Override
    public void run() {
        if ("1".equals(AdManager.getInstance().getLocationFlag(context))) {
            owner.locationRequested = true;
        }

        try {
            owner.cachePath = owner.context.getFilesDir().getCanonicalPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.sendEmptyMessage(0);
    }
}
