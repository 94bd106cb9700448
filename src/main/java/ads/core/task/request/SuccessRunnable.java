/*
 * Posted to the handler after a parse, it maps the parser's boolean to a status: true delivers
 * NETWORK_SUCCESS and false delivers NETWORK_DATA_NULL.
 */
package ads.core.task.request;

import android.content.Context;

import ads.core.task.request.Request.ResponseStatus;

public class SuccessRunnable implements Runnable{

  public final Request request;
  /**
   * The value that parser.parse returned.
   */
  public final boolean success;
  public final Context context;
  public final boolean isTracker;

  public SuccessRunnable(Request request, boolean success, Context context, boolean isTracker) {
     this.success = success;
     this.request = request;
     this.context=context;
     this.isTracker = isTracker;
  }

    @Override
    public void run() {
        // With no listener, nothing is delivered and tracker error reporting is skipped as well.
        if(request.listener != null){
          if(success){
              request.listener.deliverResult(context, ResponseStatus.NETWORK_SUCCESS, request, request.message);
          }else{
            // Only tracker requests report the error.
            if(isTracker) {
              Request.reportError(request, "Parser Error");
            }
            // Still delivered after a failed parse, so the listener sees every parsed response
            // once.
            request.listener.deliverResult(context,ResponseStatus.NETWORK_DATA_NULL,request, request.message);
          }
        }
    }
}
