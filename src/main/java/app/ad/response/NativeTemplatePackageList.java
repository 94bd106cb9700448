/*
 * Holds a package-list response: version, error code, package info, a section count string and a
 * list of sections, each carrying its own ad groups. toString nests the section dump only when the
 * list exists.
 */
package app.ad.response;

/**
 * Native Template AdPackageList
 *
 */
public class NativeTemplatePackageList implements AdData
{
	public String version;
	public String errorCode;
	public String packageInfo;
	public String sectionCount;
	public SectionList sectionList;

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("DataNTPkgAgList {\n");
			builder.append("version : " + version + "\n");
			builder.append("error_code : " + errorCode + "\n");
			builder.append("package_info : " + packageInfo + "\n");
			builder.append("section_count : ").append(sectionCount).append("\n");
			if (sectionList != null)
			{
				builder.append("listSection : " + sectionList.toString() + "\n");
			}
		builder.append("}\n");

		return builder.toString();
	}
}
