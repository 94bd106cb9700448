/*
 * Wraps the sections of a package-list response and dumps each one in order within a braced block.
 */
package app.ad.response;

import java.util.ArrayList;

public class SectionList implements AdDataList
{
	public ArrayList<Section> sections = new ArrayList<Section>();
	
	public int count()
	{
		// Unlike the banner and interstitial lists, this count has no null guard.
		return sections.size();
	}

	//array 묶음
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("DataListSection {\n");
		if (sections != null)
		{
			for (int i = 0; i < count(); i++)
			{
				builder.append(sections.get(i).toString());
			}
		}
		builder.append("}\n");
		return builder.toString();
	}

}
