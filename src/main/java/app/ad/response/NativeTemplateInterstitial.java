/*
 * Represents an interstitial ad response: the inherited version and error code, request and
 * product details, ad count, close and logo locations, a response time and a holder of
 * interstitial creatives. resetInterstitial returns everything to a blank state, and toString
 * nests the inherited fields plus, when creatives exist, their dump.
 */
package app.ad.response;

/**
 * Native Template Interstitial
 *
 */
public class NativeTemplateInterstitial extends BaseResponse implements AdData
{

	public String             requestId;
	public String             adType;
	public String             useSsp;
	public String             productType;
	public String             productAttr;
	public String             product;
	public String             adCount;
	public String             closeLocation;
	public String             logoLocation;
	public String             responseTime;
	public InterstitialAdList interstitialAds;

	public void resetInterstitial()
    {
        // Blanks the inherited version and error code before this class's own fields.
        super.reset();

        requestId       	= "";
        adType          	= "";
        useSsp          	= "";
        productType     	= "";
        productAttr     	= "";
        product         	= "";
        adCount         	= "";
        closeLocation   	= "";
        logoLocation    	= "";
        responseTime    	= "";

        // Keeps the holder but empties and nulls its inner list; count() then returns 0, and a new
        // list must be assigned to the holder before creatives are added again.
        if (interstitialAds != null)
        {
            if (interstitialAds.interstitialAds != null)
            {
                interstitialAds.interstitialAds.clear();
                interstitialAds.interstitialAds = null;
            }
        }


    }

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("DataNTInterstitial {\n");
			builder.append(super.toString()).append("\n");
			builder.append("request_id : " + requestId + "\n");
			builder.append("ad_type : " + adType + "\n");
			builder.append("use_ssp : " + useSsp + "\n");
			builder.append("product_type : " + productType + "\n");
			builder.append("product_attr : " + productAttr + "\n");
			builder.append("product : " + product + "\n");
			builder.append("ad_count : " + adCount + "\n");
			builder.append("close_location : " + closeLocation + "\n");
			builder.append("logo_location : " + logoLocation + "\n");
			builder.append("response_time : ").append(responseTime).append("\n");
			// Omits the creatives block when there is no holder or no creatives, as after a reset.
			if (interstitialAds != null && interstitialAds.count() > 0)
			{
				builder.append(interstitialAds.toString()).append("\n");
			}
		builder.append("}\n");

		return builder.toString();
	}
}
