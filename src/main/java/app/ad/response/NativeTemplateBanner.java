/*
 * Represents a banner ad response: the inherited version and error code, rotation time, request
 * and product details, an ad count and a holder of banner creatives. resetBanner blanks every
 * string field to empty and drops the creatives, after which the holder counts zero. toString
 * nests the inherited fields and, only when creatives exist, their dump.
 */
package app.ad.response;

/**
 * Native Template BannerAD
 *
 */
public class NativeTemplateBanner extends BaseResponse implements AdData
{
	public String             rotateTime;
	public String             requestId;
	public String             adType;
	public String             useSsp;
	public String             productType;
	public String             productAttr;
	public String             product;
	public String             adCount;
	public BannerAdList   bannerAds;

	public void resetBanner()
    {
        // Blanks the inherited version and error code first, so the whole response is empty
        // afterwards.
        super.reset();

        rotateTime  = "";
        requestId   = "";
        adType      = "";
        useSsp      = "";
        productType = "";
        productAttr = "";
        product     = "";
        adCount     = "";

        // The holder object itself is kept and only its inner list is emptied and nulled, so a new
        // list must be assigned to it before banners are added again.
        if (bannerAds != null)
        {
            if (bannerAds.bannerAds != null)
            {
                bannerAds.bannerAds.clear();
                bannerAds.bannerAds = null;
            }
        }

    }

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataNTBanner {\n");
			builder.append(super.toString()).append("\n");
			builder.append("rotatetime : " + rotateTime + "\n");
			builder.append("request_id : " + requestId + "\n");
			builder.append("ad_type : " + adType + "\n");
			builder.append("use_ssp : " + useSsp + "\n");
			builder.append("product_type : " + productType + "\n");
			builder.append("product_attr : " + productAttr + "\n");
			builder.append("product : " + product + "\n");
			builder.append("ad_count : ").append(adCount).append("\n");
			// Skips the nested dump when there is no holder or it is empty, as right after a
			// reset.
			if (bannerAds != null && bannerAds.count() > 0)
            {
                builder.append(bannerAds.toString()).append("\n");
            }
		builder.append("}\n");

		return builder.toString();
	}
}
