/*
 * Turns JSON text into libGDX JsonValue trees, and joins multi-line JSON text into one line with
 * commas between entries; both methods are static and keep no state.
 */
package app.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 使用Libgdx提供的 json 实现的json解析器。
 *
 */
public class JsonParser {
	public static final String TAG = "GdxJsonParser";

	/**
	 * Parse a string to json value
	 * 传入 null 或空字符串时返回一个空json value（包含""字符串数据）。
	 */
	public static JsonValue parse (String json) {
		// Null and empty text never reach JsonReader; the caller gets a JsonValue holding an empty
		// string instead.
		if (json == null || json.equals("")) {
			return new JsonValue("");
		}
		return new JsonReader().parse(json);
	}

	/**
	 * 将多行合并为一行，下一行不以 } 开头时在行尾加逗号。
	 */
	public static String compact (String jsonString) {
		if (jsonString == null) {
			return null;
		}

		String[] lines = jsonString.split("\\n");

		StringBuilder formattedBuilder = new StringBuilder();

		// Trace of "{\n\"a\":1\n\"b\":2\n}": the loop appends "a":1 plus a comma, because the next
		// line starts with a quote. It appends "b":2 without one, because the next line starts
		// with '}', giving {"a":1,"b":2}.
		formattedBuilder.append(lines[0]);

		// 从第二行到倒数第二行。最后一行应该是 }
		for (int i = 1; i < lines.length - 1; i++) {
			char nextLineStartChar = lines[i + 1].charAt(0);
			formattedBuilder.append(lines[i]);
			if (nextLineStartChar != '}') {
				formattedBuilder.append(",");
			}
		}

		// 加入最后一行到 formatted string
		if (lines.length > 1) {
			formattedBuilder.append(lines[lines.length - 1]);
		}

		return formattedBuilder.toString();
	}
}
