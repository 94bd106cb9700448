/*
 * Holds one response's banner creatives, with null-tolerant counting, indexed access typed as
 * AdData, and a braced dump of every banner.
 */
package app.ad.response;

import java.util.ArrayList;

public class BannerAdList implements AdDataList
{
	public ArrayList<BannerAd> bannerAds = new ArrayList<BannerAd>();
	
	public int count()
	{
		// the list is nulled by NativeTemplateBanner.resetBanner()
		return bannerAds == null ? 0 : bannerAds.size();
	}

	public AdData get(int index)
	{
		// Not null-guarded like count(); check count() first and keep the index from 0 to count()
		// - 1.
		return bannerAds.get(index);
	}

	//array 묶음
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("DataListBannerAD {\n");
		if (bannerAds != null)
		{
			for (int i = 0; i < count(); i++)
			{
				builder.append(((BannerAd)get(i)).toString());
			}
		}
		builder.append("}\n");
		return builder.toString();
	}

}
