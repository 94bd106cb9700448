/*
 * Carries one banner creative as plain strings: campaign and ad numbers, image location, click
 * behaviour, size, expiry, tracking endpoints and HTML. It renders each field as a labelled line
 * between a header and a closing brace.
 */
package app.ad.response;

public class BannerAd implements AdData
{
	public String cmpNo;
	public String adNo;
	public String imgPath;
	public String imgName;
	public String clickOption;
	public String clickActionType;
	public String landingUrl;
	public String bgColor;
	/**
	 * Width and height are kept as strings, so any numeric use needs parsing by the caller.
	 */
	public String width;
	public String height;
	public String endDatetime;
	public String impressionApi;
	public String clickApi;
	public String clickTrackingApi;
	public String html;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("DataBannerAD{\n");
			builder.append("cmp_no : " + cmpNo + "\n");
			builder.append("ad_no : " + adNo + "\n");
			builder.append("img_path : " + imgPath + "\n");
			builder.append("img_name : " + imgName + "\n");
			builder.append("click_option : " + clickOption + "\n");
			builder.append("click_action_type : " + clickActionType + "\n");
			builder.append("landing_url : " + landingUrl + "\n");
			builder.append("bg_color : " + bgColor + "\n");
			builder.append("width : " + width + "\n");
			builder.append("height : " + height + "\n");
			builder.append("end_datetime : " + endDatetime + "\n");
			builder.append("impression_api : " + impressionApi + "\n");
			builder.append("click_api : " + clickApi + "\n");
			builder.append("click_tracking_api : " + clickTrackingApi + "\n");
			// A null html is appended as the text null rather than failing; the other fields
			// behave the same through concatenation.
			builder.append("html : ").append(html).append("\n");
		builder.append("}\n");

		return builder.toString();
	}
}
