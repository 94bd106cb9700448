/*
 * Handler that reads each dispatched message's obj as a URL and sends it as a plain request. The
 * request runs on a new RequestTask kept in the view's fetchTask, and an AdResponseListener bound
 * to this handler receives the result.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

import ads.core.task.RequestTask;
import ads.core.task.request.PlainRequest;
import ads.core.task.request.Request;

public class AdRequestHandler extends Handler
{
	public final AdView2 view;

	public AdRequestHandler(final AdView2 view)
	{
		this.view = view;
	}

	@Override
	public void dispatchMessage(final Message msg)
	{
		// create task for fetching ad response
		view.fetchTask = new RequestTask(view.getContext(), new Handler(), true, false);
		view.fetchTask.dialog = view.statusListener;
		final Request request = new PlainRequest(view.getContext(), String.valueOf(msg.obj), null);
		request.listener = new AdResponseListener(this);
		view.fetchTask.execute(request);
		super.dispatchMessage(msg);
	}
}
