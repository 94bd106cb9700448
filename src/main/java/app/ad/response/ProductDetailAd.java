/*
 * Holds a product-detail ad response: inherited version and error code plus attribute, code type,
 * image, landing URL, size, impression and click values, HTML, background colour and an adm
 * string. Most fields start empty, while width, height and the click-check value start at "0".
 * resetProductDetail restores those same defaults.
 */
package app.ad.response;

/**
 * Product Detail AD
 *
 */
public class ProductDetailAd extends BaseResponse implements AdData
{
	public String adPdAttr       = "";
	public String codeType       = "";
	public String imgPath        = "";
	public String landingUrl     = "";
	public String width          = "0";
	public String height         = "0";
	public String sspImp         = "";
	public String dspImp         = "";
	/**
	 * The one field without a default: null on a new object and empty only after a reset, so an
	 * early dump prints null.
	 */
	public String sspClick;
	/**
	 * Reset restores this to "0", not to an empty string.
	 */
	public String chkSspClick    = "0";
	public String dspClick       = "";
	public String html           = "";
	public String bgColor        = "";
	public String adm            = "";

	public void resetProductDetail()
    {
        super.reset();

        adPdAttr     = "";
        codeType     = "";
        imgPath      = "";
        landingUrl   = "";
        width        = "0";
        height       = "0";
        sspImp       = "";
        chkSspClick  = "0";
        dspImp       = "";
        sspClick     = "";
        dspClick     = "";
        html         = "";
        bgColor      = "";
        adm          = "";
    }

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// No header or braces here, unlike the template dumps; the base fields come first, then
		// each field on a space-indented line.
		builder.append(super.toString());
			builder.append(" ad_pd_attr : " + adPdAttr + "\n");
			builder.append(" code_type : " + codeType + "\n");
			builder.append(" img_path : " + imgPath + "\n");
			builder.append(" landing_url : " + landingUrl + "\n");
			builder.append(" width : " + width + "\n");
			builder.append(" height : " + height + "\n");
			builder.append(" ssp_imp : " + sspImp + "\n");
			builder.append(" chk_ssp_click : " + chkSspClick + "\n");
			builder.append(" dsp_imp : " + dspImp + "\n");
			builder.append(" ssp_click : " + sspClick + "\n");
			builder.append(" dsp_click : " + dspClick + "\n");
			builder.append(" html : " + html + "\n");
			builder.append(" bg_color : " + bgColor + "\n");
			builder.append(" adm : ").append(adm).append("\n");

		return builder.toString();
	}
}
