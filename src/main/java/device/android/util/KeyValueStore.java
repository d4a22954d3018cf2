/*
 * Stores typed values under string keys in one private SharedPreferences file. put picks the typed
 * setter by the value's runtime class and commits at once. get picks the typed getter by the
 * requested class. Any other type goes through ServiceLocator.serializer as a string, so get must
 * ask for the same class that was put. The Context comes from DeviceUtils and must be set before
 * any call.
 */
package device.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.plugin.ServiceLocator;

import platform.android.core.ErrorLogger;

/**
 * 设备上的键值存储, 保存在应用默认的 SharedPreferences 中.
 * String, Integer, Long, Float, Boolean 直接保存, 其他对象经 ServiceLocator.serializer 序列化为字符串保存
 */
public class KeyValueStore {

    private static SharedPreferences getPreferences() {
        Context context = DeviceUtils.getContext();
        // The file name is the package name plus "_preferences", opened in private mode.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    /**
     * 读取, 键不存在时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<T> type) {
        SharedPreferences preferences = getPreferences();
        // The typed getters below return their fallback (0, false) for a missing key, so this
        // check is what makes an absent key read as null rather than 0.
        if (!preferences.contains(key)) {
            return null;
        }
        if (type == String.class) {
            // The requested class must match the stored one; SharedPreferences throws
            // ClassCastException when, for example, a Long stored by put is read back with
            // Integer.class.
            return (T) preferences.getString(key, null);
        } else if (type == Integer.class) {
            return (T) (Integer) preferences.getInt(key, 0);
        } else if (type == Long.class) {
            return (T) (Long) preferences.getLong(key, 0L);
        } else if (type == Float.class) {
            return (T) (Float) preferences.getFloat(key, 0f);
        } else if (type == Boolean.class) {
            return (T) (Boolean) preferences.getBoolean(key, false);
        }
        String valueString = preferences.getString(key, null);
        // An empty stored string is treated as absent, so the serializer is never given an empty
        // string.
        if (valueString == null || valueString.length() == 0) {
            return null;
        }
        return ServiceLocator.serializer.load(type, valueString);
    }

    /**
     * 保存, 成功时返回 true; 对象序列化失败时返回 false
     */
    public static boolean put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            try {
                // When serialization throws, the error is logged and false is returned; the editor
                // is dropped without a commit, so the old value stays.
                editor.putString(key, ServiceLocator.serializer.serialize(value));
            } catch (Exception ex) {
                ErrorLogger.log(ex);
                return false;
            }
        }
        // commit writes synchronously and returns whether the write reached storage.
        return editor.commit();
    }

    /**
     * 删除, 键不存在时返回 false
     */
    public static boolean remove(String key) {
        SharedPreferences preferences = getPreferences();
        if (!preferences.contains(key)) {
            // A missing key returns false without opening an editor.
            return false;
        }
        return preferences.edit().remove(key).commit();
    }
}
