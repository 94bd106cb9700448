/*
 * Loads an HTML string into the interstitial's web view and closes the interstitial if encoding or
 * loading throws.
 */
package ads.banner;

import android.util.Base64;

import com.dorretec.android.view.InterstitialView;

public class WebViewLoader implements Runnable
{
	public final InterstitialView view;
	public final String htmlData;

	public WebViewLoader(final InterstitialView view, final String htmlData)
	{
		this.view = view;
		this.htmlData = htmlData;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run()
	{
		try
		{
			String html = htmlData;
			
			// Encoding the UTF-8 bytes as base64 keeps characters such as # and % in the markup
			// from being read as URL escapes by loadData.
			String base64 = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);

			String msg = "userAgent : " + view.webView.getSettings().getUserAgentString();
			msg = "myWebView : " + html;
			view.webView.loadData(base64, "text/html; charset=utf-8", "base64");
		} 
		catch (Exception e)
		{
			String msg = e.getMessage();
			view.finish();
		}
	}
}
