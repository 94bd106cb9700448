/*
 * Holds one response's interstitial creatives, with null-tolerant counting, indexed access typed
 * as AdData, and a braced dump of each creative.
 */
package app.ad.response;

import java.util.ArrayList;

public class InterstitialAdList implements AdDataList
{
	public ArrayList<InterstitialAd2> interstitialAds = new ArrayList<InterstitialAd2>();

	public int count()
	{
		// the list is nulled by NativeTemplateInterstitial.resetInterstitial()
		return interstitialAds == null ? 0 : interstitialAds.size();
	}

	public AdData get(int index)
	{
		// No null guard here, unlike count(); check count() first and keep the index below it.
		return interstitialAds.get(index);
	}

	//array 묶음
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("DataListInterAD {\n");
		if (interstitialAds != null)
		{
			for (int i = 0; i < count(); i++)
			{
				builder.append(((InterstitialAd2)get(i)).toString());
			}
		}
		builder.append("}\n");
		return builder.toString();
	}

}
