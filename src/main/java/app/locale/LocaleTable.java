/*
 * Maps Integer keys to strings for one Locale; LocalizedStrings keeps one table per locale and
 * looks strings up through it.
 */
package app.locale;

import java.util.HashMap;
import java.util.Locale;

/**
 * 某个 Locale 下 key 到字符串的映射表。
 */
public class LocaleTable {

	/**
	 * 该表对应的 locale
	 */
	private Locale locale;

	/**
	 * 一个给定的字符串与一个给定的key相匹配。
	 */
	private HashMap<Integer, String> strings;

	public LocaleTable (Locale locale) {
		this.locale = locale;
		this.strings = new HashMap<Integer, String>();
	}

	public Locale getLocale () {
		return this.locale;
	}

	public void putString (Integer key, String string) {
		strings.put(key, string);
	}

	public String getString (Integer key) {
		return strings.get(key);
	}

	/**
	 * A key mapped to null and a missing key both yield the default, because HashMap.get returns
	 * null for either.
	 */
	public String getStringOrDefault (Integer key, String defaultString) {
		String retrieved = strings.get(key);

		if (retrieved != null) {
			return retrieved;
		}

		return defaultString;
	}
}
