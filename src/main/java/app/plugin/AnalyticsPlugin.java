package app.plugin;

import java.util.Map;

/**
 * Reports counters and tagged events for the current session.
 */
public interface AnalyticsPlugin {

    String getSessionId();

    <T> void scheduleTask(T obj, int tag, Runnable task);

    void reportCount(String key, int count);

    void reportWithParams(String key, int count, Map<String, Object> params);

    void reportTags(String key, String... args);

    void incrementCounter(String key, int count);

    void setCounter(String key, int value);
}
