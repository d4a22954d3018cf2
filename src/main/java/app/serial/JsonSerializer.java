/*
 * Wraps one shared libGDX Json instance for converting objects to and from JSON text, and strings
 * pass through both ways untouched. With GdxConfig.debug set, parse errors are rethrown and toJson
 * rejects objects that fail isJsonCompatible. Otherwise parse errors are logged and null is
 * returned.
 */
package app.serial;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.log.ExceptionLogger;
import com.obmebex.gdx.proguard.Keep;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

/**
 * 扩展了Json达到支持多平台的serialize。只支持有空构造函数的，可序列化的类。
 */
public class JsonSerializer {

	private static Json json = new Json();

	static {
		// Fields in the text that the target class lacks are skipped instead of failing the whole
		// read.
		json.setIgnoreUnknownFields(true);
	}

	public static <T> T fromJson (Class<T> type, String str) {
		// By this name check, fromJson(String.class, s) returns s itself without parsing.
		if (type.getName().equals("java.lang.String")) {
			return (T) str;
		} else {
			try {
				return json.fromJson(type, str);

			} catch (SerializationException ex) {
				if (GdxConfig.debug) {
					throw ex;
				} else {
					ExceptionLogger.log(ex);
					return null;
				}
			}
		}
	}

	/**
	 * 读取集合 (如 List.class), 其元素按 elementType 读取
	 */
	public static <T> T fromJson (Class<T> type, Class elementType, String str) {
		try {
			return json.fromJson(type, elementType, str);
		} catch (SerializationException ex) {
			// Same handling as fromJson(Class, String): thrown in debug builds, logged otherwise.
			if (GdxConfig.debug) {
				throw ex;
			} else {
				ExceptionLogger.log(ex);
				return null;
			}
		}
	}

	public static boolean isJsonBasic (Object obj) {
		return obj instanceof Boolean || obj instanceof Short || obj instanceof Integer || obj instanceof Long ||
			obj instanceof Float || obj instanceof Double || obj instanceof String || obj instanceof List || obj instanceof Map;
	}

	public static String toJson (Object obj) {
		if (obj != null) {
			if (obj instanceof String) {
				return (String) obj;
			}

			// The compatibility check runs only in debug; otherwise any non-string object goes
			// straight to json.toJson.
			if (GdxConfig.debug && !isJsonCompatible(obj)) {
				throw new SerializationException(obj + " is not valid for json deserialization");
			}

			return json.toJson(obj);
		}
		return null;
	}

	/**
	 * An object is compatible if it is a Boolean, Short, Integer, Long, Float, Double, String,
	 * List or Map. It also passes if it implements Keep and its class declares a no-argument
	 * constructor of any visibility.
	 */
	public static boolean isJsonCompatible (Object obj) {
		if (isJsonBasic(obj)) {
			return true;
		} else {
			if (obj instanceof Keep) {

				Constructor[] constructors = obj.getClass().getDeclaredConstructors();

				for (Constructor constructor : constructors) {
					if (constructor.getParameterTypes().length == 0) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
