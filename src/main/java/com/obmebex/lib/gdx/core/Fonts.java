package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.text.FontInfo;

/**
 * 字体定义
 * 
 */
public class Fonts {

	public static final String familyArial = "Arial";

	public static final String familyVerdana = "Verdana";

	/**
	 * The stored name is "Time New Roman" without an s; lookups by family compare against this
	 * exact string.
	 */
	public static final String familyTimesNewRoman = "Time New Roman";

	public static final String familyCursive = "Cursive";

	public static final int defaultFontSize = 32;

	/**
	 * Every FontInfo here uses the Arial family name, so the fonts differ only by their TTF path.
	 */
	public static final FontInfo centuryGothic = new FontInfo(familyArial, "shared/font/century_gothic.ttf");

	public static final FontInfo sourceSansPro = new FontInfo(familyArial, "shared/font/source_sans_pro_regular.ttf");

	public static final FontInfo arialFont = new FontInfo(familyArial, "shared/font/arial.ttf");

	public static final FontInfo sourceHanSans = new FontInfo(familyArial, "shared/font/source_han_sans_regular.ttf");

	public static final FontInfo sourceHanSansLight = new FontInfo(familyArial, "shared/font/source_han_sans_light.ttf");

	// 默认字体
	public static final FontInfo defaultFont = centuryGothic;

	// 默认CJK字体
	public static final FontInfo defaultCjkFont = sourceHanSans;

}
