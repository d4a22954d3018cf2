package app.store;

import app.plugin.ServiceLocator;
import app.plugin.Storage;
import app.plugin.ValueStore;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Preferences;
import com.obmebex.gdx.log.ExceptionLogger;

import java.util.List;

/**
 * 通过偏好设置保存和读取
 *
 */
public class PreferenceStorage implements Storage, ValueStore {

	private static final String preferencesName = "preference";
	private Preferences preferences;

	/**
	 * @param application 用于获取偏好设置。
	 */
	public PreferenceStorage (Application application) {
		preferences = application.getPreferences(preferencesName);
	}

	/**
	 * 支持 int，float，long，String，boolean，其他 object 将会序列化为字符串进行保存
	 *
	 * get value by key, parse it with type
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getValue (String key, Class<T> type) {
		// Primitive branches return the store's own default for a missing key, so getOrDefault
		// never sees null for them.
		synchronized (this) {
			if (type == String.class) {
				return (T) preferences.getString(key);
			} else if (type == Integer.class) {
				return (T) (Integer) preferences.getInteger(key);
			} else if (type == Float.class) {
				return (T) (Float) preferences.getFloat(key);
			} else if (type == Boolean.class) {
				return (T) (Boolean) preferences.getBoolean(key);
			} else if (type == Long.class) {
				return (T) (Long) preferences.getLong(key);
			}
			// Any other type is stored as a serialized string; an empty or absent string maps to
			// null.
			String valueString = preferences.getString(key);
			if (valueString == null || valueString.equals("")) {
				return null;
			}

			T value = ServiceLocator.serializer.load(type, valueString);
			return value;
		}
	}

	/**
	 * Only a null string returns null here; an empty string is passed on to deserializeList.
	 */
	public synchronized <T> List<T> getList (String key, Class<T> type) {
		String valueString = preferences.getString(key);
		if (valueString != null) {
			List<T> list = ServiceLocator.serializer.loadAll(type, valueString);
			return list;
		}
		return null;
	}

	/**
	 * check whether a key exists
	 * @param key key to check
	 */
	@Override
	public synchronized boolean has (String key) {
		return preferences.contains(key);
	}

	/**
	 * Get a value from key or return default value if cannot parse a valid key
	 */
	@Override
	public synchronized <T> T getOrDefault (String key, Class<T> type, T defaultValue) {
		// Falls back to the default when the key is absent or when getValue yields null.
		if (!preferences.contains(key)) {
			return defaultValue;
		}
		Object value = getValue(key, type);

		if (value != null) {
			return (T) value;
		} else {
			return defaultValue;
		}
	}

	/**
	 * put value into key
	 */
	@Override
	public synchronized boolean put (String key, Object value) {

		// Dispatch uses the exact runtime class, so subclasses and null values are not handled by
		// these branches; a null value throws here.
		Class type = value.getClass();

		if (type == String.class) {
			preferences.putString(key, (String) value);
			// Each write flushes immediately so a crash after put keeps the value.
			preferences.flush();
			return true;
		} else if (type == Integer.class) {
			preferences.putInteger(key, (Integer) value);
			preferences.flush();
			return true;
		} else if (type == Float.class) {
			preferences.putFloat(key, (Float) value);
			preferences.flush();
			return true;
		} else if (type == Boolean.class) {
			preferences.putBoolean(key, (Boolean) value);
			preferences.flush();
			return true;
		} else if (type == Long.class) {
			preferences.putLong(key, (Long) value);
			preferences.flush();
			return true;
		}

		// Any other object goes through the locale serializer; a failure is logged and put returns
		// false.
		try {
			String str = ServiceLocator.serializer.serialize(value);
			preferences.putString(key, str);
			preferences.flush();
			return true;

		} catch (Exception ex) {
			ExceptionLogger.log(this, ex);
		}

		// serialization failed
		return false;
	}

	/**
	 * remove a key-value pair if it exists
	 * @param key key to be removed
	 */
	@Override
	public synchronized boolean remove (String key) {
		// The flush only happens when the key existed, so a false result means nothing changed on
		// disk.
		if (preferences.contains(key)) {
			preferences.remove(key);
			preferences.flush();
			return true;
		} else {
			return false;
		}
	}
}
