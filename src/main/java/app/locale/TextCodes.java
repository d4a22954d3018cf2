/*
 * Static string helpers, in three groups. Checks test for numeric and integer text or a single
 * symbol. escapeNonAscii replaces each char at or above 127 with '#' and its decimal code, and
 * unescapeHashCodes reads five digits back after each '#'. toKeyFormat maps capitals to "{x}" and
 * whitespace to "_".
 */
package app.locale;

import com.badlogic.gdx.utils.StringBuilder;

import java.util.regex.Pattern;

/**
 * 字符串编码与检查的辅助函数。
 *
 */

public class TextCodes {

	public static boolean isNumeric (String str) {
		Pattern pattern = Pattern.compile("^[0-9]+$");
		// Matches one or more ASCII digits anchored by ^ and $, so "123" passes while "" and "12a"
		// fail.
		return pattern.matcher(str).find();
	}

	/**
	 * text digit是一个整数数字。
	 *
	 * @return True if the input string is an integer digit.
	 */
	public static boolean isInteger (String str) {
		return isDigits(str, 10);
	}

	/**
	 * 检查字符串是否为单个特殊符号
	 */
	public static boolean containsSymbols (String str) {
		String regEx = "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]";
		// matches() requires the whole input to be exactly one character from the class, so "!"
		// passes while "!!" and "" fail.
		return Pattern.compile(regEx).matcher(str).matches();
	}

	public static boolean isDigits (String string, int radix) {
		if (string.isEmpty()) {
			return false;
		}
		for (int i = 0; i < string.length(); i++) {
			// A leading '-' is skipped as a sign, so "-42" passes in radix 10, but "-" alone
			// returns false.
			if (i == 0 && string.charAt(i) == '-') {
				if (string.length() == 1) {
					return false;
				} else {
					continue;
				}
			}
			// Character.digit returns -1 for characters outside the radix, so 'a' fails in radix
			// 10 but passes in radix 16.
			if (Character.digit(string.charAt(i), radix) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 将非ascii字符转换为 # 加字符编码 的形式。
	 */
	public static String escapeNonAscii (String str) {
		StringBuilder builder = new StringBuilder();
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char curChar = chars[i];
			if (needsEscape(curChar)) {
				// For example, '中' has code 20013 and is written as "#20013".
				builder.append(HASH_CHAR + String.valueOf((int) curChar));
			} else {
				builder.append(curChar);
			}
		}
		return builder.toString();
	}

	public static String indexToLetter (int index) {
		// 97 is ASCII 'a', so 0 gives "a" and 2 gives "c".
		return String.valueOf((char) (index + 97));
	}

	private static final String HASH_CHAR = "#";

	public static boolean needsEscape (char c) {
		return (!isAscii(c));
	}

	public static boolean isAscii (char c) {
		// Code 127 (DEL) and above count as non-ASCII here and get escaped.
		if (c < 127) {
			return true;
		}
		return false;
	}

	/**
	 * 反转义码返回到本地字符串（escapeNonAscii 的逆操作，每个 # 后取 5 位数字）
	 */
	public static String unescapeHashCodes (String s) {
		try {
			StringBuilder builder = new StringBuilder();
			int startIndex = 0;
			while (s.indexOf(HASH_CHAR, startIndex) > -1) {
				int index = s.indexOf(HASH_CHAR, startIndex);
				// Exactly five characters after each '#' are parsed: "a#20013b" finds '#' at 1,
				// decodes "20013" to '中', resumes at 7 and yields "a中b".
				char parsedChar = (char) Integer.parseInt(s.substring(index + 1, index + 6));
				builder.append(s.substring(startIndex, index));
				builder.append(parsedChar);
				startIndex = index + 6;
			}
			builder.append(s.substring(startIndex, s.length()));
			s = builder.toString();
			return s;
		} catch (Exception ex) {
			return s;
		}
	}

	/**
	 * 将字符串转换为key格式
	 *
	 * <ul>
	 *     <li>每个 大写字母转为括号中的小写（U -> {u}）</li>
	 *     <li>每个 空格转为 _ 符号</li>
	 * </ul>
	 */
	public static String toKeyFormat (String p) {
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
}
