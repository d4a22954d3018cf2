/*
 * Accumulates named float usage amounts per calendar day and persists them in
 * ServiceLocator.objectStorage under an eight-digit "yyyyMMdd" key. The constructor records
 * today's key and loads the stored map on a background thread; until that finishes, usageMap is
 * null and addUsage ignores calls. When addUsage notices the day has changed, it saves a Kryo copy
 * of the old map under the old key and starts an empty one. getUsage returns the live map for
 * today and a stored or empty map for other days; save writes the live map on a new thread.
 */
package app.plugin;

import game.tween.value.FloatHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UsagePlugin implements UsageStore {

    public static final String TAG = "DefaultUsagePlugin";

    /**
     * Day the contents of usageMap belong to; compared with the current day on each addUsage to
     * detect a rollover.
     */
    private String dayKey;
    private Map<String, FloatHolder> usageMap;

    private static String currentDayKey() {
        // Formats the current time with the default locale into the "yyyyMMdd" pattern used as the
        // storage key.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(System.currentTimeMillis());
    }

    private void loadUsage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ServiceLocator.objectStorage.has(currentDayKey())) {
                    // Read with the raw HashMap class, so stored values are not checked to be
                    // FloatHolder; addUsage converts plain Float entries.
                    usageMap = ServiceLocator.objectStorage.getValue(currentDayKey(), HashMap.class);
                }
                // Falls back to an empty map when nothing is stored or the stored value comes back
                // null.
                if (usageMap == null) {
                    usageMap = new HashMap<String, FloatHolder>();
                }
            }
        }).start();
    }

    private static String dayKeyOf(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
    }

    public UsagePlugin() {
        dayKey = currentDayKey();
        loadUsage();
    }

    @Override
    public void addUsage(String usage, float value) {
        if (usageMap != null) {
            // Day rollover: the previous day's data is saved under its own key before the map is
            // replaced.
            if (dayKey != null && !dayKey.equals(currentDayKey())) {
                // The Kryo deep copy gives the background save its own map, separate from the live
                // one.
                saveUsage(dayKey, new com.esotericsoftware.kryo.Kryo().copy(usageMap));
                dayKey = currentDayKey();
                usageMap = new HashMap<String, FloatHolder>();
            }
            if (!usageMap.containsKey(usage)) {
                usageMap.put(usage, new FloatHolder());
            } else if (((Map) usageMap).get(usage) instanceof Float) {
                // 旧数据中可能直接存储了Float
                float stored = (Float) ((Map) usageMap).get(usage);
                usageMap.put(usage, new FloatHolder(stored));
            }
            // Adds to the holder in place; the holder is guaranteed to exist by the branches
            // above.
            usageMap.get(usage).value += value;
            usageMap.put(usage, usageMap.get(usage));
        }
    }

    @Override
    public Map<String, FloatHolder> getUsage(Date date) {
        String key = dayKeyOf(date);
        // Today's request returns the live map itself, which is null until the background load has
        // finished.
        if (key.equals(currentDayKey())) {
            return usageMap;
        }
        // For other days the stored map is used if present, otherwise an empty map; changes to it
        // are not saved.
        Map<String, FloatHolder> usage = new HashMap<String, FloatHolder>();
        if (ServiceLocator.objectStorage.has(key)) {
            usage = ServiceLocator.objectStorage.getValue(key, HashMap.class);
        }
        if (usage == null) {
            usage = new HashMap<String, FloatHolder>();
        }
        return usage;
    }

    @Override
    public void save() {
        // Saved under the key of the day the data in usageMap belongs to.
        saveUsage(dayKey, usageMap);
    }

    /**
     * Writes on a new thread per call and skips a null map, so saving before the initial load
     * completes stores nothing.
     */
    private void saveUsage(final  String key, final Map<String, FloatHolder> usage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (usage != null) {
                    ServiceLocator.objectStorage.put(key, usage);
                }
            }
        }).start();
    }
}
