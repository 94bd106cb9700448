/*
 * Ignores the advertising ID it receives and goes on by calling AdView2.fetchThen with the stored
 * view and callable.
 */
package ads.banner;

import java.util.concurrent.Callable;

import app.adid.task.AdManager;

public class AdCallbackListener implements AdManager.IdCallback {

    public final AdView2 view;
    public final Callable callable;

    public AdCallbackListener(AdView2 view, Callable callable) {
        this.view = view;
        this.callable = callable;
    }

    public void onId(String advertisingId) {
        AdView2.fetchThen(view, callable);
    }
}
