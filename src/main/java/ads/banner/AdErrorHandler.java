/*
 * Handler that reports error -200 through AdView2 for each message it dispatches, then dispatches
 * normally.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

public class AdErrorHandler extends Handler
{
	public final AdView2 adView;

	public AdErrorHandler(final AdView2 adView)
	{
		this.adView = adView;
	}

	@Override
	public void dispatchMessage(final Message msg)
	{
		AdView2.reportError(adView, -200);

		super.dispatchMessage(msg);
	}
}
