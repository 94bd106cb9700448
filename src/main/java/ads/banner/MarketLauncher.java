/*
 * The application context is used only to look up the URL. The launch goes through the stored
 * context with FLAG_ACTIVITY_NEW_TASK, which lets it start from a non-Activity context.
 */
package ads.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ad.request.ServerUrls;

/**
 * Runnable that opens the URL from ServerUrls.getOptUrl with a view intent.
 */
public class MarketLauncher implements Runnable
{
	public final Context context;

	public MarketLauncher(final Context context)
	{
		this.context = context;
	}

	@Override
	public void run()
	{
		Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrls.getOptUrl(context.getApplicationContext())));
		openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(openIntent);
	}

}
