/*
 * Wraps a list of ad groups and renders each group's text, in order, inside a braced block.
 */
package app.ad.response;

import java.util.ArrayList;

public class AdList implements AdDataList
{
	public ArrayList<AdGroup> ads				= new ArrayList<AdGroup>();
	
	public int count()
	{
		return ads.size();
	}

	//array 묶음
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("DataListAD {\n");
		// The field is public and may be reassigned to null; the loop is skipped then.
		if (ads != null)
		{
			for (int i = 0; i < count(); i++)
			{
				builder.append(ads.get(i).toString());
			}
		}
		builder.append("}\n");
		return builder.toString();
	}

}
