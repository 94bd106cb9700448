/*
 * Base for network requests: each subclass constructor sets the context, message, URL and a
 * parser, and the caller then hands the response stream and a status to handleResponse.
 * handleResponse parses on the calling thread, stores the parsed object in result, and posts a
 * SuccessRunnable, ErrorRunnable or failure runnable to the given Handler. That runnable calls the
 * ResponseListener on the handler's thread with a ResponseStatus and the original Message.
 */
package ads.core.task.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.ads.parser.JsonParser;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Request {

    /**
     * Set by subclass constructors; if it is null, handleResponse reports CODE_ERROR instead of
     * parsing.
     */
    public JsonParser parser;
    public String url;
    public String body;
    public enum ResponseStatus{
        NETWORK_SUCCESS,
        NETWORK_FAIL,
        SERVER_FAIL,
        NETWORK_DATA_NULL,
        CODE_ERROR,
        TIMEOUT
    }
    /**
     * Holds parser.getResult() and is assigned before the success runnable is posted, so the
     * listener can read it.
     */
    public Object result;
    public Context context;
    /**
     * Not set by the subclass constructors; while it is null, SuccessRunnable and postFailure
     * deliver nothing.
     */
    public ResponseListener listener;
    /**
     * Passed back unchanged to every deliverResult call.
     */
    public Message message;

    public void handleResponse(final Context context, final InputStream responseStream,
            final Handler handler, final boolean isTracker, final ResponseStatus status) {
        // A null stream on success, or any status other than NETWORK_SUCCESS or TIMEOUT, is
        // reported as SERVER_FAIL.
        if(status == ResponseStatus.NETWORK_SUCCESS){
            if(responseStream == null) {
                postFailure(handler, isTracker, "SERVER_FAIL");
            } else {
                try{
                    if (parser != null) {
                        boolean isSuccess = parser.parse(context, responseStream);
                        result = parser.getResult();
                        // Returning here keeps control from falling through to the ErrorRunnable
                        // post.
                        handler.post(new SuccessRunnable(this, isSuccess, context, isTracker));
                        return;
                    }
                    // Reached only when no parser was set.
                    handler.post(new ErrorRunnable(this, context));
                    return;
                }catch (Exception e) {
                    postFailure(handler, isTracker, "NETWORK_FAIL");
                    e.printStackTrace();
                }
            }
        } else if (status == ResponseStatus.TIMEOUT){
            postFailure(handler, isTracker, "TIMEOUT");
        } else {
            postFailure(handler, isTracker, "SERVER_FAIL");
        }
    }

    @Override
    public String toString() {
        // Builds a log description; the method and timeout are fixed text, and because the URL
        // comes from getUrl a malformed string prints as null.
        String requestInfo =
                "Request : [";
        requestInfo = requestInfo.concat("url: " + getUrl() + "\n");
        requestInfo = requestInfo.concat("Method: " + "GET" + "\n");
        requestInfo = requestInfo.concat("TimeOut: 3000\n");
        requestInfo = requestInfo.concat("Body: " + body + "]\n");
        return requestInfo;
    }

    public static void reportError(final Request request, final String errorType) {
        request.onFailed();
    }

    public final void onFailed() {
    }

    /**
     * Runs on the handler thread; tracker requests also go through reportError. The errorType
     * string picks the status: only the exact strings NETWORK_FAIL and TIMEOUT match, and anything
     * else, such as "SERVER_FAIL", becomes SERVER_FAIL.
     */
    public final void postFailure(final Handler handler, final boolean isTracker, final String errorType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(isTracker) {
                    reportError(Request.this, errorType);
                }
                // Without a listener the failure is dropped.
                if (null != listener) {
                    if ("NETWORK_FAIL".equals(errorType)) {
                        listener.deliverResult(context, ResponseStatus.NETWORK_FAIL, Request.this, Request.this.message);
                    } else if ("TIMEOUT".equals(errorType)) {
                        listener.deliverResult(context, ResponseStatus.TIMEOUT, Request.this, Request.this.message);
                    } else {
                        listener.deliverResult(context, ResponseStatus.SERVER_FAIL, Request.this, Request.this.message);
                    }
                }
            }
        });
    }

    /**
     * Stores the raw string; it is turned into a URL only when getUrl is called.
     */
    public void setUrl(final String url) {
        String logMessage = "request url : "+url;
        this.url = url;
    }

    /**
     * Fixed value, the same number that toString prints.
     */
    public int getTimeout() {
        return 3000;
    }

    /**
     * Parses the string again on each call; a malformed string prints a stack trace and returns
     * null.
     */
    public URL getUrl() {
        URL url = null;
        try {
            url = new URL(this.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }
}
