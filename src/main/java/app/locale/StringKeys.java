package app.locale;

import com.badlogic.gdx.utils.StringBuilder;

/**
 * 辅助函数：在 key 与可读字符串之间转换。
 */
public class StringKeys {

	public static String translate (String key) {
		// Braces are expanded before underscores, so "{h}ello_world" becomes "Hello world".
		key = expandPlaceholders(key);
		key = underscoresToSpaces(key);
		return key;
	}

	public static String expandPlaceholders (String key) {
		int start, end;
		// Each pass replaces the first brace pair; a "}" before the first "{" makes substring
		// throw.
		while (key.contains("{") && key.contains("}")) {
			start = key.indexOf("{");
			end = key.indexOf("}");
			String toUpper = key.substring(start + 1, end);
			key = key.substring(0, start) + toUpper.toUpperCase() + key.substring(end + 1);
		}
		return key;
	}

	public static String underscoresToSpaces (String key) {
		return key.replace("_", " ");
	}

	/**
	 * 将字符串转换为键格式。
	 *
	 * <ul>
	 *     <li>每个 大写字母转为括号中的小写（U -> {u}）</li>
	 *     <li>每个 空格转为 _ 符号</li>
	 * </ul>
	 */
	public static String toKeyFormat (String p) {
		// This is the inverse of translate: "Hi there" becomes "{h}i_there".
		StringBuilder sb = new StringBuilder();
		for (char c : p.toCharArray()) {
			if (Character.isUpperCase(c)) {
				sb.append("{");
				sb.append(Character.toLowerCase(c));
				sb.append("}");
			} else if (Character.isWhitespace(c)) {
				sb.append("_");
			} else {
				sb.append(c);
			}
		}

		return sb.toString();

	}

	/**
	 * Get the first letter from this key
	 * @param key key of the first letter
	 * @return String
	 */
	public static String firstLetter (String key) {
		// An empty key returns null rather than an empty string.
		key = StringKeys.translate(key).toLowerCase();

		if (key.length() > 0) {
			return key.substring(0, 1);
		} else {
			return null;
		}
	}
}
