/*
 * Describes one section by publisher, media and section numbers and an ad count string, with its
 * ad groups in an AdList; toString nests that list only when present.
 */
package app.ad.response;

public class Section implements AdData
{
	public String       publisherNo;
	public String       mediaNo;
	public String       sectionNo;
	/**
	 * Kept as delivered; nothing here keeps it equal to adList's count().
	 */
	public String       adCount;
	public AdList       adList;

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("DataSection {\n");
			builder.append("publisher_no : " + publisherNo + "\n");
			builder.append("media_no : " + mediaNo + "\n");
			builder.append("section_no : " + sectionNo + "\n");
			builder.append("ad_count : ").append(adCount).append("\n");
			if (adList != null)
			{
				builder.append("listAD : " + adList.toString() + "\n");
			}
		builder.append("}\n");

		return builder.toString();
	}
}
