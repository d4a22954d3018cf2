/*
 * Keeps one LocaleTable per Locale and resolves an Integer key through the table for a given
 * locale, or for LocaleManager's display locale when none is given.
 */
package app.locale;

import java.util.HashMap;
import java.util.Locale;

/**
 * 存放多个 LocaleTable bundle，按 Locale 查找字符串。
 */
public class LocalizedStrings {

	private HashMap<Locale, LocaleTable> bundles;

	public LocalizedStrings () {
		bundles = new HashMap<Locale, LocaleTable>();
	}

	public LocaleTable getBundle (Locale locale) {
		return bundles.get(locale);
	}

	public void putBundle (Locale locale, LocaleTable bundle) {
		bundles.put(locale, bundle);
	}

	public String getString (Integer key, Locale locale) {
		LocaleTable bundle = getBundle(locale);

		if (bundle != null) {
			return bundle.getString(key);
		}
		// No table for the locale gives null, the same result as a table that lacks the key.
		return null;
	}

	public String getString (Integer key) {
		// When set through setDisplayLocale, the display locale is exactly Locale.CHINESE or
		// Locale.ENGLISH, so bundles must be stored under those constants to be found here.
		return getString(key, LocaleManager.getDisplayLocale());
	}
}
