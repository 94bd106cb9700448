/*
 * Holds the version and error code shared by several response types, with a reset that blanks both
 * and a two-line text form.
 */
package app.ad.response;

// 기본 response data
public class BaseResponse
{
	// response
	public String version;
	public String errorCode;
	
	public void reset()
	{
		version	= "";
		errorCode	= "";
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();

		builder.append(" version : " + version + "\n");
		builder.append(" error_code : ").append(errorCode).append("\n");

		return builder.toString();
	}
}
