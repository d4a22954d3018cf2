package support.app.core;

import android.content.Context;
import android.content.SharedPreferences;

import platform.android.app.AppContext;

/**
 * 应用的默认 SharedPreferences 的读写 (Boolean, Integer, Long, Float, String)
 */
public class Preferences {

    private static SharedPreferences getPreferences() {
        Context context = AppContext.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * 读取, 没有保存过时返回 defaultValue
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<T> type, T defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (type == Boolean.class) {
            value = preferences.getBoolean(key, false);
        } else if (type == Integer.class) {
            value = preferences.getInt(key, 0);
        } else if (type == Long.class) {
            value = preferences.getLong(key, 0L);
        } else if (type == Float.class) {
            value = preferences.getFloat(key, 0f);
        } else if (type == String.class) {
            value = preferences.getString(key, null);
        } else {
            throw new IllegalArgumentException("unsupported preference type: " + type.getName());
        }
        return (T) value;
    }

    /**
     * 保存, null 表示删除
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            throw new IllegalArgumentException("unsupported preference type: " + value.getClass().getName());
        }
        editor.apply();
    }
}
