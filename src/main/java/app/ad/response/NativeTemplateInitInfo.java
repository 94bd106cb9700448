/*
 * Holds initialisation settings returned as strings (version, package-target fields, a
 * configuration period and an interval) and lists them as labelled lines.
 */
package app.ad.response;

public class NativeTemplateInitInfo implements AdData
{
	public String version;
	public String pkgTargetUse;
	public String pkgTargetInfoVer;
	public String pkgTargetPeriod;
	public String confPeriod;
	public String abInterval;

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// Unlike the other dumps, this one has no opening or closing brace.
		builder.append("DataNTInitInfo\n");
			builder.append("version : " + version + "\n");
			builder.append("pkg_target_use : " + pkgTargetUse + "\n");
			builder.append("pkg_target_info_ver : " + pkgTargetInfoVer + "\n");
			builder.append("pkg_target_period : " + pkgTargetPeriod + "\n");
			builder.append("conf_period : " + confPeriod + "\n");
			builder.append("ab_interval : ").append(abInterval).append("\n");
		return builder.toString();
	}
}
