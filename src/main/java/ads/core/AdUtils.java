/*
 * Stateless static helpers used across the ad code; no state is shared between them, and only
 * javascriptCall involves threads, handing the WebView load to the given Handler.
 */
package ads.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

public class AdUtils {

    /**
     * Model name with spaces removed, then the release and a fixed SDK tag, e.g. model "AB 12" on
     * release 13 gives "AB12 13 Android MezzoSDKVer=2.0".
     */
    public static String getDeviceInfo() {
        return Build.MODEL.replaceAll(" ", "") + " " + Build.VERSION.RELEASE + " "
                + "Android MezzoSDKVer=2.0";
    }

    /**
     * Trims x and prepends '#' only when no '#' occurs anywhere in it, so "a#b" is kept as is;
     * null input throws.
     */
    public static String withHashPrefix(String x) {
        x = x.trim();
		if (x.indexOf("#") == -1)
			x = "#" + x;
		return x;
	}

    public static void saveEndTime(Context context, String fileName, String endTime) {
        // Dots become underscores, so "ad.png" is stored under key "ad_png"; endTime must parse as
        // a long or NumberFormatException escapes before anything is written.
        fileName = fileName.replaceAll("[.]", "_");
        Long longendTime = Long.parseLong(endTime);

        SharedPreferences preferences = context.getSharedPreferences("Search_of_endtime_float", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(fileName, longendTime);
        edit.commit();
    }

	public static boolean isNetworkAvailable(Context context) {
		  ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		  // A network that is still connecting also counts as available.
		  if (netInfo == null || !netInfo.isConnectedOrConnecting()) return false;
		  return true;
    }

	public static boolean isBlank(String x) {
		// Null, empty and whitespace-only strings all count as blank.
		return x == null || x.length() <= 0 || x.trim().length() <= 0;
	}

	@android.webkit.JavascriptInterface
	public static void javascriptCall(Handler handler, final WebView webView, final String method, final String...params) {
		int length = params.length;
		final StringBuilder buffer = new StringBuilder();
		buffer.append("javascript:");
		// Each parameter is wrapped in single quotes as given, e.g. method f with params a, b, c
		// builds javascript:f('a', 'b', 'c').
		if (length == 0)
			buffer.append(method + "()");
		else if (length == 1)
			buffer.append(method + "('" + params[0] + "')");
		else
			for (int i = 0; i < length; i++) {
				if (i == 0)
					buffer.append(method + "('" + params[i] + "', '");
				else if (i == (length - 1))
					buffer.append(params[i] + "')");
				else
					buffer.append(params[i] + "', '");
			}
		// loadUrl is posted so it runs on the handler's thread, since WebView methods must be
		// called on the thread that created the WebView.
		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(buffer.toString());
			}
		});
	}

}
