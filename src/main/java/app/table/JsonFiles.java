/*
 * Reads a text file from Gdx.files.internal and parses it through JsonParser, so empty text gives
 * a JsonValue holding an empty string.
 */
package app.table;

import app.json.JsonParser;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 从文件里读取 json 文本并解析。
 *
 */
public class JsonFiles {

	public static JsonValue readJson (String path) {
		return JsonParser.parse(readText(path));
	}

	public static String readText (String path) {
		return Gdx.files.internal(path).readString();
	}

}
