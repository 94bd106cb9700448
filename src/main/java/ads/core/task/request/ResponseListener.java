/*
 * Callback through which Request and its runnables hand a finished request, its status and its
 * original Message back to the caller.
 */
package ads.core.task.request;

import android.content.Context;
import android.os.Message;

import ads.core.task.request.Request.ResponseStatus;

public interface ResponseListener {

    public void deliverResult(Context context, ResponseStatus status, Request request, Message message);

    public void deliverError(Context context, Request request, Message message);
}
