/*
 * Declares recording, per-day reading and persisting of accumulated float usage values.
 */
package app.plugin;

import game.tween.value.FloatHolder;

import java.util.Date;
import java.util.Map;

public interface UsageStore {

    void addUsage(String usage, float value);

    Map<String, FloatHolder> getUsage(Date date);

    void save();
}
