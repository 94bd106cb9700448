/*
 * Holds one ad group's package target and filter strings, a separator and an and-flag, and renders
 * them as a labelled multi-line block.
 */
package app.ad.response;

public class AdGroup implements AdData{
	public String adGroupNo;
	public String pkgTarget;
	public String pkgTargetList;
	public String pkgFilter;
	public String pkgFilterList;

	/**
	 * A regular-expression escape, so as a pattern it matches a literal caret, not the
	 * start-of-input anchor.
	 */
	public String separator = "\\^";
	public boolean andYn = true;

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();

		builder.append("DataAD{\n");
				builder.append("ad_group_no : " + adGroupNo + "\n");
				builder.append("pkg_target : " + pkgTarget + "\n");
				builder.append("pkg_target_list : " + pkgTargetList + "\n");
				builder.append("pkg_filter : " + pkgFilter + "\n");
				builder.append("pkg_filter_list : " + pkgFilterList + "\n");
				builder.append("and_yn : ").append(andYn).append("\n");
		builder.append("}\n");
		return builder.toString();
	}
}
