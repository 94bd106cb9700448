/*
 * Fetches a TokenInfo through DisplayUtils.getTokenInfo on an AsyncTask worker thread, then hands
 * the result, which may be null, to the ResponseListener in onPostExecute on the main thread.
 */
package app.adid.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import ads.core.callback.ResponseListener;
import ads.core.model.TokenInfo;
import sdk.util.DisplayUtils;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class AdIdTask extends AsyncTask<Void, Void, TokenInfo> {
    public Context context;
    public ResponseListener listener;

    public AdIdTask(Context context,ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Runs off the main thread; any exception is printed and yields null, so the listener must
     * accept a null result.
     */
    @Override
    protected TokenInfo doInBackground(Void... arg0) {
        TokenInfo tokenInfo = null;
        try {
            tokenInfo =DisplayUtils.getTokenInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tokenInfo;
    }

    @Override
    protected void onPostExecute(final TokenInfo tokenInfo) {
        super.onPostExecute(tokenInfo);
        // Runs on the main thread once doInBackground returns, so the listener is called there,
        // once for each execute.
        listener.onResponse(tokenInfo);
    }
}
