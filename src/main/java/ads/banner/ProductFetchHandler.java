/*
 * Turns each message posted to it into a product request for its AdBanner: msg.obj becomes the
 * URL, the banner's loading indicator goes to the new task, and AdFetchCallback receives the
 * result.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

import ads.core.task.RequestTask;

import ads.core.task.request.PlainRequest;
import ads.core.task.request.Request;

/**
 * 서버에서 받아진 데이터에 대한 처리 핸들러
 */
public class ProductFetchHandler extends Handler {
    public final AdBanner owner;

    public ProductFetchHandler(final AdBanner adb) {
        this.owner = adb;
    }

    /**
     * Runs on the thread that created this handler. It sends msg.obj as the product request URL
     * and replaces adTask, so stopAds cancels this request.
     */
    @Override
    public void dispatchMessage(final Message msg) {
        AdBanner adb = this.owner;
        // The Handler is created on the dispatching thread, so the task reports back to that
        // thread.
        adb.adTask = new RequestTask(adb.getContext(), new Handler(), true, false);
        this.owner.adTask.dialog = this.owner.loadingIndicator;
        Request request = new PlainRequest(this.owner.getContext(), String.valueOf(msg.obj), null);
        request.listener = new AdFetchCallback(this);
        this.owner.adTask.execute(new Request[]{request});
        // Still passes the message on to any callback or handleMessage after the request is
        // queued.
        super.dispatchMessage(msg);
    }
}
