/*
 * Runs one Request per execution on an AsyncTask. onPreExecute checks connectivity and may show
 * the indicator. doInBackground performs the HTTP exchange and passes the outcome to
 * request.handleResponse with a status. onPostExecute or onCancelled then hides the indicator.
 * HTTPS URLs are sent as POST with the request body, and all other URLs as GET with no body.
 */
package ads.core.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import ads.core.AdUtils;
import ads.core.task.request.Request;
import ads.core.task.request.ResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * A class to communicate with server by asynchronous tasks.
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class RequestTask extends AsyncTask<Request, Integer, Request> {

    public Context context;
    public Handler handler;
    /**
     * Set from outside; it is only shown or hidden when showProgress is true and it is not null.
     */
    public LoadingIndicator dialog;
    /**
     * Written by onPreExecute on the UI thread before doInBackground reads it; stays true until
     * then.
     */
    public boolean networkAvailable = true;
    public boolean showProgress = false;
    public boolean silent = false;
    public static String osVersion = Build.VERSION.RELEASE;
    public static String deviceModel = Build.MODEL;

    public RequestTask(Context context, Handler handler, boolean isShowProgress, boolean silent) {
        this.context = context;
        this.handler = handler;
        this.showProgress = isShowProgress;
        this.silent = silent;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    @Override
    public Request doInBackground(Request... params) {
        // Only the first Request is used; executing with no argument throws
        // ArrayIndexOutOfBoundsException.
        Request request = params[0];
        if (networkAvailable) {
            if (!isCancelled()) {
                OutputStream out = null;
                try {
                    HttpURLConnection con;
                    // The URL scheme alone picks the method: https gets POST with a body, anything
                    // else gets GET.
                    if (request.getUrl().getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
                        SslHelper.prepare();
                        con = (HttpsURLConnection) request.getUrl().openConnection();
                        ((HttpsURLConnection)con).setHostnameVerifier(SslHelper.hostnameVerifier);
                        configurePost(con, request);

                        //クエリパラメータを設定する場合
                        out = ((HttpsURLConnection) con).getOutputStream();
                        writeBody(request, out);
                    } else {
                        con = (HttpURLConnection) request.getUrl().openConnection();
                        configureGet(con, request);
                    }
                    con.connect();
                    int statusCode = con.getResponseCode();
                    // Codes 200 through 302 all count as success. Redirects are not followed, so a
                    // 301 or 302 reaches handleResponse as NETWORK_SUCCESS with the redirect's own
                    // body.
                    if (statusCode >= 200 && statusCode <= 302) {
                        if (!isCancelled()) {
                            // The stream is closed as soon as handleResponse returns, so
                            // handleResponse must finish reading it before then.
                            try (InputStream in = con.getInputStream()) {
                                request.handleResponse(context, in, handler, silent, Request.ResponseStatus.NETWORK_SUCCESS);
                            }
                        }
                    } else {
                        if (!isCancelled()) {
                            request.handleResponse(context, null, handler, silent, Request.ResponseStatus.SERVER_FAIL);
                        }
                    }
                    con.disconnect();
                } catch (SocketTimeoutException ex) {
                    if (!isCancelled()) {
                        // Cancelling before reporting makes the task end through onCancelled
                        // instead of onPostExecute; both hide the indicator.
                        cancel(true);
                        request.handleResponse(context, null, handler, silent, Request.ResponseStatus.TIMEOUT);
                        ex.printStackTrace();
                    }
                } catch (IOException ex) {
                    if (!isCancelled()) {
                        cancel(true);
                        request.handleResponse(context, null, handler, silent, Request.ResponseStatus.SERVER_FAIL);
                        ex.printStackTrace();
                    }
                } finally {
                    // The output stream is only opened on the HTTPS path, so it stays null for
                    // GET.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // With no network no connection is tried; the listener receives request.message
            // through deliverError and the indicator is hidden.
            if (!isCancelled()) {
                cancel(true);
                ResponseListener listener = request.listener;
                if (listener != null) {
                    listener.deliverError(request.context, request, request.message);
                }
                dismissDialog();
            }
        }
        // The same Request is returned on every path, and onPostExecute receives it only if the
        // task was not cancelled.
        return request;
    }

    public final void writeBody(Request request, OutputStream out) throws IOException {
        String body = request.body;
        // A null or empty body writes nothing, so the POST goes out without a body; getBytes uses
        // the platform charset, which is UTF-8 on Android.
        if (body != null && !body.equals("")) {
            out.write(request.body.getBytes());
            out.flush();
        }
    }

    public final void configureGet(HttpURLConnection con, Request request) throws ProtocolException {
        String userAgent = deviceModel + " " + osVersion + " " + "Android OS" + " MezzoSDKVer=2.0";
        request.getTimeout();
        // Connect waits up to 3000 ms and each read up to 1500 ms; going over either limit raises
        // SocketTimeoutException, which is reported as TIMEOUT.
        int connectTimeout = 3000;
        int readTimeout = 1500;

        con.setConnectTimeout(connectTimeout);
        con.setReadTimeout(readTimeout);
        con.setRequestMethod("GET");
        con.setDoInput(true);
        // Redirects are not followed, so a 3xx response comes back to doInBackground unchanged.
        con.setInstanceFollowRedirects(false);

        //request property
        con.setRequestProperty("User-Agent", userAgent);
        con.setRequestProperty("Accept-Charset", "UTF-8");
        con.setRequestProperty("Content-Type", "application/json");
        con.setRequestProperty("Cache-Control", "no-cache");
    }

    /**
     * Same settings as configureGet, plus POST and doOutput, which the HTTPS path needs before it
     * opens the output stream.
     */
    public final void configurePost(HttpURLConnection con, Request request) throws ProtocolException {
        String userAgent = deviceModel + " " + osVersion + " " + "Android OS" + " MezzoSDKVer=2.0";
        request.getTimeout();
        int connectTimeout = 3000;
        int readTimeout = 1500;

        con.setConnectTimeout(connectTimeout);
        con.setReadTimeout(readTimeout);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setDoInput(true);
        con.setInstanceFollowRedirects(false);

        //request property
        con.setRequestProperty("User-Agent", userAgent);
        con.setRequestProperty("Accept-Charset", "UTF-8");
        con.setRequestProperty("Content-Type", "application/json");
        con.setRequestProperty("Cache-Control", "no-cache");
    }

    /**
     * Hides only an indicator this task would have shown, that is when showProgress is set.
     */
    public final void dismissDialog() {
        if (showProgress && dialog != null) {
            dialog.hide();
        }
    }

    @Override
    public void onPreExecute() {
        // Connectivity is sampled once here on the UI thread, so doInBackground works from the
        // state at start time.
        this.networkAvailable = AdUtils.isNetworkAvailable(context);
        if (isShowProgress() && dialog != null) {
            dialog.show();
        }
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * A cancelled task skips onPostExecute, so the indicator has to be hidden here as well.
     */
    @Override
    public void onCancelled() {
        dismissDialog();
        super.onCancelled();
    }

    @Override
    public void onPostExecute(Request result) {
        dismissDialog();
        super.onPostExecute(result);
    }

    /**
     * Progress UI attached through dialog; show is called from onPreExecute, and hide is called
     * when the task finishes, is cancelled or finds no network.
     */
    public interface LoadingIndicator {

        void show();

        void hide();
    }
}
