package ads.banner;

import android.content.Context;
import android.os.Handler;

import app.adid.task.AdManager;

public class AdInitRunnable implements Runnable {

    public final AdBanner owner;
    public final Context context;
    public final Handler handler;

    public AdInitRunnable(AdBanner owner, Context context, Handler handler) {
        this.owner = owner;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Sets useLocation when the location flag is "1" and resolves canonicalPath, then always
     * signals handler, even if canonicalPath could not be resolved.
     */
    @Override
    public void run() {
        if ("1".equals(AdManager.getInstance().getLocationFlag(context))) {
            owner.useLocation = true;
        }

        try {
            owner.canonicalPath = owner.context.getFilesDir().getCanonicalPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.sendEmptyMessage(0);
    }
}
