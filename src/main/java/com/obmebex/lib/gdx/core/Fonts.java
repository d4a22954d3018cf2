/*
 * Gathers shared font settings: four family-name strings, a default size of 32, and five
 * FontConfig objects, each pairing a family name with a bundled TTF path under shared/font/. The
 * default font and the default CJK font are not separate configurations. They point at the same
 * objects as centuryGothic and sourceHanSans, so anything read through either name comes from that
 * one instance.
 */
package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.text.FontConfig;

/**
 * 字体定义
 * 
 */
public class Fonts {

	public static final String familyArial = "Arial";

	public static final String familyVerdana = "Verdana";

	public static final String familyTimesNewRoman = "Time New Roman";

	public static final String familyCursive = "Cursive";

	/**
	 * No FontConfig here takes a size, so callers read this value on its own.
	 */
	public static final int defaultFontSize = 32;

	/**
	 * Every FontConfig here uses the Arial family name, so the fonts differ only by their TTF path.
	 */
	public static final FontConfig centuryGothic = new FontConfig(familyArial, "shared/font/century_gothic.ttf");

	public static final FontConfig sourceSansPro = new FontConfig(familyArial, "shared/font/source_sans_pro_regular.ttf");

	public static final FontConfig arialFont = new FontConfig(familyArial, "shared/font/arial.ttf");

	public static final FontConfig sourceHanSans = new FontConfig(familyArial, "shared/font/source_han_sans_regular.ttf");

	public static final FontConfig sourceHanSansLight = new FontConfig(familyArial, "shared/font/source_han_sans_light.ttf");

	// 默认字体
	public static final FontConfig defaultFont = centuryGothic;

	// 默认CJK字体
	public static final FontConfig defaultCjkFont = sourceHanSans;

}
