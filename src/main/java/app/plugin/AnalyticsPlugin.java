package app.plugin;

import java.util.Map;

/**
 * Opens other apps, store pages and the video dialog.
 */
public interface AnalyticsPlugin {

    String getChannel();

    <T> void showVideo(T obj, int tag, Runnable task);

    void launchApp(String key, int count);

    void openWithExtras(String key, int count, Map<String, Object> params);

    void openStorePage(String key, String... args);

    void incrementCounter(String key, int count);

    void setCounter(String key, int value);
}
