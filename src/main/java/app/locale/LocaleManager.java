/*
 * Holds two process-wide static locales. current decides whether localize turns keys into readable
 * text, and displayLocale is the default lookup locale for LocalizedStrings. setDisplayLocale and
 * setLanguage reduce any input to Chinese or English.
 */
package app.locale;

import java.util.Locale;

/**
 * 主要的locale类，保存当前 Locale 和显示用的 Locale。
 */
public class LocaleManager {

	public static Locale current = Locale.ENGLISH;

	public static Locale displayLocale = Locale.CHINESE;

	public static void setCurrent (Locale locale) {
		LocaleManager.current = locale;
	}

	public static void setDisplayLocale (Locale displayLocale) {
		// Only the language is compared, so a locale such as zh_TW becomes plain Chinese and every
		// other language becomes English.
		if (displayLocale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
			LocaleManager.displayLocale = Locale.CHINESE;
		} else {
			LocaleManager.displayLocale = Locale.ENGLISH;
		}

	}

	public static Locale getCurrent () {
		return current;
	}

	// 当前为英文时将 key 转换为可读字符串，否则直接返回 key。
	public static String localize (String key) {
		String value;
		// Only English gets the translated form; any other current locale returns the key
		// unchanged.
		if (current.equals(Locale.ENGLISH)) {
			value = StringKeys.translate(key);
		} else {
			value = key;
		}

		return value;
	}

	public static void setLanguage (String languageCode) {
		// Substring test: "zh-CN" contains "zh" and selects Chinese.
		if (languageCode.contains(Locale.CHINESE.getLanguage())) {
			setDisplayLocale(Locale.CHINESE);
		} else {
			setDisplayLocale(Locale.ENGLISH);
		}

	}

	public static Locale getDisplayLocale () {
		return displayLocale;
	}

}
