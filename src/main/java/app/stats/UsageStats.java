/*
 * Keeps per-game play time for the current day in a map keyed by game name, and stores each day's
 * map in ServiceLocator.objectStorage under a yyyyMMdd key. The constructor loads today's map on a
 * background thread; until that finishes, usageMap stays null and addUsage drops the time.
 * addUsage also handles rollover to a new day, and save and saveInBackground write a map from a
 * separate thread.
 */
package app.stats;

import app.plugin.ServiceLocator;
import game.tween.value.FloatHolder;
import com.esotericsoftware.kryo.Kryo;
import com.obmebex.gdx.jade.JadeGame;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 按天记录每个游戏的使用时长.
 */
public class UsageStats {

	public static final String FILE_NAME = "GameUsageData";

	private static UsageStats instance;

	/**
	 * Date the current usageMap belongs to, compared with the clock in addUsage to detect a new
	 * day.
	 */
	private String today = getToday();

	/**
	 * 每天使用一个独立存档,
	 */
	private Map<String, FloatHolder> usageMap;

	private static String getToday() {
		return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(System.currentTimeMillis());
	}

	public static UsageStats getInstance() {
		if (instance == null) {
			instance = new UsageStats();
		}
		return instance;
	}

	public UsageStats() {
		loadInBackground();
	}

	private void loadInBackground() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (ServiceLocator.objectStorage.has(getToday())) {
					usageMap = ServiceLocator.objectStorage.getValue(getToday(), HashMap.class);
				}

				if (usageMap == null) {
					usageMap = new HashMap<String, FloatHolder>();
				}
			}
		}).start();
	}

	private static String formatDate(Date date) {
		return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
	}

	public Map<String, FloatHolder> getUsage(Date date) {
		String dateStr = formatDate(date);
		// Today's date returns the live map, so callers see later additions; other dates read a
		// fresh map from storage, or an empty one if none is stored.
		if (dateStr.equals(getToday())) {
			return usageMap;
		}
		Map<String, FloatHolder> map = new HashMap<String, FloatHolder>();
		if (ServiceLocator.objectStorage.has(dateStr)) {
			map = ServiceLocator.objectStorage.getValue(dateStr, HashMap.class);
		}
		return map == null ? new HashMap<String, FloatHolder>() : map;
	}

	public void addUsage(JadeGame game, float time) {
		if (usageMap == null)
			return;

		// On a new day the old map is copied with Kryo before saving, so the background write
		// works on its own copy while usageMap is replaced with an empty map.
		if (today != null && !today.equals(getToday())) {
			saveInBackground(today, new Kryo().copy(usageMap));
			today = getToday();
			usageMap = new HashMap<String, FloatHolder>();
		}

		String gameName = game.getName();

		if (!usageMap.containsKey(gameName)) {
			usageMap.put(gameName, new FloatHolder());
		} else if (((Map) usageMap).get(gameName) instanceof Float) {
			// 存储的原始浮点值需要转换为包装类型
			Map rawMap = usageMap;
			rawMap.put(gameName, new FloatHolder(((Float) rawMap.get(gameName)).floatValue()));
		}

		usageMap.get(gameName).value += time;
		usageMap.put(gameName, usageMap.get(gameName));
	}

	public void save() {
		saveInBackground(today, usageMap);
	}

	public void saveInBackground(final String date, final Map<String, FloatHolder> data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (data != null) {
					ServiceLocator.objectStorage.put(date, data);
				}
			}
		}).start();
	}

}
