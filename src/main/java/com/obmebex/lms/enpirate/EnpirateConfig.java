/*
 * Static settings for the game: fixed name, package and version strings, tracking and logging
 * switches that LauncherSetup sets, and identifiers read by the launcher and the application.
 */
package com.obmebex.lms.enpirate;

/**
 * 游戏的自定义配置信息，包括接入参数信息
 */
public class EnpirateConfig {

	public static final String gameName = "enpirate";

	public static final String packageName = "com.obmebex.lms.enpirate";

	/**
	 * 版本
	 */
	public static final String version = "v1.0";

	/**
	 * 是否接入统计
	 */
	public static boolean trackingEnabled = true;
	/**
	 * 是否接入日志上报
	 */
	public static boolean loggingEnabled = true;

	/**
	 * LmsEnpirateApplication copies this and the next two keys into ServerUrls fields.
	 */
	public static String appKey = "YOUR_APP_KEY";

	public static String appSecret = "YOUR_APP_SECRET";

	public static String analyticsId = "YOUR_ANALYTICS_ID";

	public static String partnerId = "YOUR_PARTNER_ID";

	public static String partnerKey = "YOUR_PARTNER_KEY";

	/**
	 * Passed, together with wechatAppId, to payment setup in LmsEnpirateAndroidLauncher.
	 */
	public static String extraKey = "";

	public static String androidPackageName = "com.obmebex.lms.enpirate.android";

    public static String wechatAppId = "YOUR_WECHAT_APP_ID";

	public static String buildVersion = "v1.0";
}
