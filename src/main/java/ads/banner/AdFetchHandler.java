/*
 * Handler that reads each dispatched message's obj as a URL and fetches it as an image request.
 * The request runs on a new RequestTask stored in the view's fetchTask, and the view's
 * responseListener receives the result.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

import ads.core.task.RequestTask;
import ads.core.task.request.ImageRequest;
import ads.core.task.request.Request;

public class AdFetchHandler extends Handler
{
	public final AdView2 adView;

	public AdFetchHandler(final AdView2 adView)
	{
		this.adView = adView;
	}

	@Override
	public void dispatchMessage(final Message msg)
	{
		// create task for fetching ads
		adView.fetchTask = new RequestTask(adView.getContext(), new Handler(), true,false);
		adView.fetchTask.dialog = adView.statusListener;
		final Request request = new ImageRequest(adView.getContext(), String.valueOf(msg.obj),null);
		request.listener = adView.responseListener;
		adView.fetchTask.execute(request);
		super.dispatchMessage(msg);
	}

}
