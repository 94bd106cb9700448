/*
 * Opens the given URL in a VIEW activity with FLAG_ACTIVITY_NEW_TASK. URLs with the three listed
 * schemes start through the owner's context field, and all others through getContext(). Any
 * exception, such as no activity handling the URL, stops the banner.
 */
package ads.banner;

import android.content.Intent;
import android.net.Uri;

/**
 * Runnable that opens a URL by launching an Activity.
 */
public class UrlOpener implements Runnable
{
	public final String url;
	public final AdBanner.WebAdLayout owner;

	public UrlOpener(final AdBanner.WebAdLayout owner, final String url)
	{
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run()
	{
		try
		{
			String msg = "shouldOverrideUrlLoadingurl  :   " + url;
			if (url.startsWith("intent:") || url.startsWith("kakaolink:") || url.startsWith("market:"))
			{
  			        Intent intent    = new Intent("android.intent.action.VIEW", Uri.parse(url));
 				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //this line required to start intent from outside of Activity
				owner.context.startActivity(intent);
			} 
			else {
  				owner.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			// Ads stop before -900 is reported, so a listener reacting to the error sees the
			// banner already stopped.
			owner.getBanner().stopAds();
			AdBanner.notifyError(owner.getBanner(), -900);
		}
	}
}
