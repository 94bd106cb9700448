package ads.banner;

import android.content.Context;
import android.os.Message;

import ads.core.task.request.Request;
import ads.core.task.request.Request.ResponseStatus;
import ads.core.task.request.ResponseListener;
import app.ad.response.ProductDetailAd;

/**
 * Response listener fired with the results of ad request from server.
 */
public class AdResponseListener implements ResponseListener
{
	public final AdRequestHandler host;

	public AdResponseListener(final AdRequestHandler host)
	{
		this.host = host;
	}

	/**
	 * An errorCode "0" shows the SSP ad. Any other code or status falls back to the stored
	 * response, unless that response had code "5", which reports -700.
	 */
	@Override
	public void deliverResult(final Context context, final ResponseStatus rsltStatus, final Request request, final Message msg)
	{
		if (rsltStatus == ResponseStatus.NETWORK_SUCCESS)
		{
			ProductDetailAd ad = (ProductDetailAd) request.result;
			// A null errorCode throws here.
			if (ad.errorCode.equalsIgnoreCase("0"))
			{
				AdView2.handleAdItem(host.view, ad);
			}
			else
			{
				// show interstitial from the earlier ad response if there is any
				if(host.view.adInfo.errorCode.equalsIgnoreCase("5"))
				{
					host.view.notifyError(-700);
				}
				else host.view.processResponse(host.view.adInfo);
			}
		}
		else
		{
			if(host.view.adInfo.errorCode.equalsIgnoreCase("5"))
			{
				host.view.notifyError(-700);
			}
			else host.view.processResponse(host.view.adInfo);
		}
	}

	@Override
	public void deliverError(final Context context, final Request request, final Message msg)
	{
	}
}
