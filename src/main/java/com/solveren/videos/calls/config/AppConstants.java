/*
 * Collects app-wide constant strings: tag keys, package names, GO_ and DO_ action keys, a
 * custom-scheme URL, a promotion URL and event names. It also holds three mutable screen metrics.
 */
package com.solveren.videos.calls.config;

public class AppConstants {
	/**
	 * Several tag values, such as that of TAG_COMMENT, don't spell their constant's name.
	 */
	public static final String TAG_VIDEO = "video";
	public static final String TAG_MAIN = "main";
	public static final String TAG_COMMENT = "pinglun";
	public static final String TAG_BANNER = "banner";
	public static final String TAG_ZC_SDK = "zc_sdk";
	public static final String TAG_KUAISHOU = "kuaishou";
	public static final String TAG_GDT_API = "gdt_api";

	public static final String APP_PACKAGE = "com.velrario.app.linggan";
	public static final String PLUGIN_PACKAGE = "com.velrario.plugin.linggan";
	public static final String APP_UI_PACKAGE = "com.velrario.app.linggan.ui";

	/**
	 * These are plain static fields, not constants: they read 0 until something assigns them, and
	 * CameraStore.chooseSize compares camera heights against screenHeight.
	 */
	public static float screenDensity;
	public static int screenWidth;
	public static int screenHeight;

	public static final String GO_PAY_RING = "GO_PAY_RING";
	public static final String GO_PAY_TIME = "GO_PAY_TIME";
	public static final String GO_SHARE_CODE = "GO_SHARE_CODE";

	public static final String GO_FRIEND_RING = "GO_FRIEND_RING";
	/**
	 * The name and the value are spelled differently, so code matching the string must use the
	 * value as written.
	 */
	public static final String GO_RING_RECOMMEND = "GO_RING_RECOMMAND";
	public static final String GO_RING_DOWNLOAD = "GO_RING_DOWNLOAD";
	public static final String GO_RING_LIKE = "GO_RING_LIKE";
	public static final String DO_LIKE = "DO_LIKE";
	public static final String DO_SHARE = "DO_SHARE";

	public static final String GO_DIY = "GO_DIY";
	public static final String GO_RP = "GO_RP";
	public static final String GO_MSG = "GO_MSG";
	public static final String GO_DIY_SHOT = "GO_DIY_SHOT";
	public static final String GO_DIY_VIDEO = "GO_DIY_VIDEO";

	public static final String SCHEME_ACTIVITY_URL = "lg://scheme_activity";
	public static final String STAR_PROMOTION_URL = "https://m.kuaishou.com/growth/dsp/star?photourl=xiena-20180918&autoDownload=false&scheme=work/7411851220&openFrom=sampleapp&adid=1258";

	public static final String EVENT_IMPRESSION = "impression";
	public static final String EVENT_CLICK = "click";
	/**
	 * The value of EVENT_OPEN_SCREEN also differs from its constant name.
	 */
	public static final String EVENT_OPEN_SCREEN = "kaiping";
	public static final String EVENT_PAUSE = "pause";
}
