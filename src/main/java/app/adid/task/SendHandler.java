/*
 * On each message, builds an XmlRequest whose target string is String.valueOf(msg.obj) and whose
 * extra Message carries a KeyValueStore.Entry holding the fixed app key and value. The request
 * runs through a new RequestTask stored on the shared KeyValueStore, and its response goes to the
 * listener given at construction.
 */
package app.adid.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ads.core.task.RequestTask;
import ads.core.task.request.Request;
import ads.core.task.request.ResponseListener;
import ads.core.task.request.XmlRequest;

public class SendHandler extends Handler {
    public final KeyValueStore requester;
    public final String appKey;
    public final String appValue;
    public final Context context;
    public final ResponseListener listener;

    public SendHandler(final KeyValueStore requester, final String appKey,  final String appValue, final Context context, final ResponseListener listener) {
        this.requester = requester;
        this.appKey = appKey;
        this.appValue = appValue;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void dispatchMessage(Message msg) {
        KeyValueStore.Entry entry = requester.new Entry();
        Message entryMessage = new Message();
        entry.key = appKey;
        entry.value = appValue;

        entryMessage.obj = entry;

        Request request = new XmlRequest(context, String.valueOf(msg.obj), entryMessage);
        request.listener = listener;

        // Replaces requester.task on every message, so the store refers only to the latest
        // request's task, which receives the store's dialog before execute.
        requester.task = new RequestTask(context, new Handler(), false , false);
        requester.task.dialog = requester.dialog;
        requester.task.execute(request);
        super.dispatchMessage(msg);
    }
}
