/*
 * Wraps KeyValueStore so that a missing key returns a caller-chosen default and a null value
 * deletes the key.
 */
package support.app.core;

import device.android.util.KeyValueStore;

/**
 * 应用的默认 SharedPreferences 的读写, 存于 KeyValueStore
 */
public class Preferences {

    /**
     * 读取, 没有保存过时返回 defaultValue
     */
    public static <T> T get(String key, Class<T> type, T defaultValue) {
        T value = KeyValueStore.get(key, type);
        // Only an absent key (or an empty serialized string) gives the default; a stored false or
        // 0 is returned as it is.
        return value == null ? defaultValue : value;
    }

    /**
     * 保存, null 表示删除
     */
    public static void put(String key, Object value) {
        // The boolean results of remove and put are dropped, so a failed write is not reported to
        // the caller.
        if (value == null) {
            KeyValueStore.remove(key);
        } else {
            KeyValueStore.put(key, value);
        }
    }
}
