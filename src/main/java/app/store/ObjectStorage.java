/*
 * Saves and loads objects by string key. Objects are serialized through PluginFactory's object
 * store, and the text goes to a FileStorage under the local "storage" directory. All instances
 * share the static backend and a static in-memory cache, which is used only while cacheEnabled is
 * true; each method synchronizes on its own instance, not the class.
 */
package app.store;

import app.backend.FileStorage;
import app.backend.StorageBackend;
import app.plugin.PluginFactory;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

/**
 * 实现了跨系统的 serialize和对象的保存
 *
 */
public class ObjectStorage {

	static final String STORAGE_DIR = "storage";

	public static boolean cacheEnabled = false;

	private static HashMap<String, Object> memoryCache = new HashMap<>();
	private static StorageBackend backend = new FileStorage(Gdx.files.local(STORAGE_DIR));

	public synchronized <T> T getOrDefault (String key, Class<T> type, T defaultValue) {
		Object value = get(key, type);

		if (value != null) {
			// A stored value that loads as null yields the default, the same as a missing key.
			return (T) value;
		} else {
			return defaultValue;
		}
	}

	public synchronized boolean remove (String key) {
		if (cacheEnabled) {
			memoryCache.remove(key);
		}
		return backend.delete(key);
	}

	/**
	 * save object to the key
	 *
	 * @param key   key to save to
	 * @param value value to put
	 */
	public synchronized boolean put (String key, Object value) {
		if (cacheEnabled) {
			// The cache gets the caller's object before saving, so it holds the value even when
			// saveString returns false.
			memoryCache.put(key, value);
		}
		String byteValue = PluginFactory.getObjectStore().serialize(value);
		return backend.saveString(key, byteValue);
	}

	public synchronized <T> T get (String key, Class<T> type) {
		if (cacheEnabled && memoryCache.containsKey(key)) {
			return (T) memoryCache.get(key);
		}

		// Missing keys return null before any read; an exception while reading or loading also
		// ends in null.
		if (!backend.exists(key)) {
			return null;
		}
		try {
			String dataStr = backend.readString(key);

			T obj = PluginFactory.getObjectStore().load(type, dataStr);

			if (cacheEnabled) {
				memoryCache.put(key, obj);
			}

			return obj;
		} catch (Exception ex) {
			// do nothing
		}
		return null;
	}

	public synchronized boolean contains (String key) {
		// The cache is checked even when cacheEnabled is false; entries exist there only if
		// caching was on when they were added.
		return (memoryCache.containsKey(key) || backend.exists(key));
	}
}
