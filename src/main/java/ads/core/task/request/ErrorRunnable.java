/*
 * Posted to a Handler when a request has no parser, it reports CODE_ERROR to the request's
 * listener with the request's own message.
 */
package ads.core.task.request;

import android.content.Context;

import ads.core.task.request.Request.ResponseStatus;

public class ErrorRunnable implements Runnable{

  public final Request request;
  public final Context context;

  public ErrorRunnable(Request request,Context context) {
     this.context=context;
     this.request = request;
  }

    @Override
    public void run() {
        // Assumes request.listener is non-null when this runs.
        request.listener.deliverResult(context,ResponseStatus.CODE_ERROR,request, request.message);
    }
}
