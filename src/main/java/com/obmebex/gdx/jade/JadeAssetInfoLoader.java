/*
 * Reads asset entries from JSON files in the package directory and merges two sets of them. The
 * base assets.json is always read. When the first game argument is a valid key, a second file is
 * also read, named from the localized value of that key. Locale entries then override base entries
 * by Name or are inserted among them. A missing or unreadable file becomes an empty array rather
 * than an error.
 */
package com.obmebex.gdx.jade;

import app.json.JsonParser;
import app.locale.TextCodes;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;
import com.obmebex.gdx.config.GameConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 读取 Jade 资源配置 */
public class JadeAssetInfoLoader {

    final static String TAG = "JadeAssetInfoLoader";

    /** 资源文件基础文件名 */
    public final static String ASSETS_FILE_BASE = "assets";

    /** 读取配置文件 */
    public static JadeAssetInfo[] loadAssetInfos(JadeGame<?, ?> game) {
        // Only the first argument is used, and it is treated as a locale key.
        String[] locales = game.getArgs();

        JadeAssetInfo[] platformAssetInfos;
        JadeAssetInfo[] localeAssetInfos = null;

        // 平台配置文件
        platformAssetInfos = loadAssetInfosFromFile(game, game.getAsset().getPackageDir() + "/"
                + ASSETS_FILE_BASE + ".json");

        // The file name comes from the localized value of the key, not from the raw argument; if
        // the key maps to "fr", the file read is assets_fr.json.
        if (locales != null && locales.length > 0 && locales[0] != null &&
                AssetPaths.isValidPath(TextCodes.toKeyFormat(locales[0]))) {
            // 使用多语言配置文件
            String locale = locales[0];
            String localeValue = game.getAsset().getLocalizedValue(TextCodes.toKeyFormat(locale));

            localeAssetInfos = loadAssetInfosFromFile(game, game.getAsset().getPackageDir() + "/"
                    + ASSETS_FILE_BASE + "_" + localeValue + ".json");

        }

        // 合并两组配置信息返回
        return mergeAssetInfos(platformAssetInfos, localeAssetInfos);
    }

    /**
     * Expects a top-level JSON array of objects, where a missing Name, Type, Path, X or Y field
     * defaults to "". Any exception while reading or parsing yields an empty array, and it is
     * logged only when GameConfig.DEBUG is set, so this method never returns null.
     */
    public static JadeAssetInfo[] loadAssetInfosFromFile(JadeGame<?, ?> game, String path) {
        JadeAssetInfo[] assetInfosReturn = null;

        if (game.getAsset().fileExists(path)) {
            try {
                // 读取 JSON
                JsonValue json = JsonParser.parse(game.getAsset().loadText(path));
                if (json.size != 0) {
                    assetInfosReturn = new JadeAssetInfo[json.size];

                    for (int c = 0; c < json.size; c++) {
                        JsonValue jsonItem = json.get(c);
                        assetInfosReturn[c] = new JadeAssetInfo(jsonItem.getString("Name",
                                ""), jsonItem.getString("Type", ""), jsonItem.getString("Path", ""), jsonItem.getString("X",
                                ""), jsonItem.getString("Y", ""));
                    }
                } else {
                    assetInfosReturn = new JadeAssetInfo[0];
                }

            } catch (Exception e) {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "failed to load asset json, class:" + game.getClass().getName());
                }
                assetInfosReturn = new JadeAssetInfo[0];
            }
        } else {
            // 配置文件不存在, 返回空
            assetInfosReturn = new JadeAssetInfo[0];
        }

        return assetInfosReturn;
    }

    /**
     * 默认资源配置为 platform (1), language specific 配置为 modifier (2). 合并 1 + 2
     */
    public static JadeAssetInfo[] mergeAssetInfos(JadeAssetInfo[] platformAssetInfos,
                                                  JadeAssetInfo[] localeAssetInfos) {
        // The locale array is null when loadAssetInfos found no valid locale, and the platform
        // array is then returned as is, without cloning.
        if (platformAssetInfos == null && localeAssetInfos == null) {
            return null;
        }
        if (platformAssetInfos == null && localeAssetInfos != null) {
            return localeAssetInfos;
        }
        if (platformAssetInfos != null && localeAssetInfos == null) {
            return platformAssetInfos;
        }

        // 存储后排除重复资源文件
        HashMap<String, JadeAssetInfo> hashMap = new HashMap<String, JadeAssetInfo>();
        List<JadeAssetInfo> list = new ArrayList<JadeAssetInfo>();

        // 存储
        for (int c = 0; c < platformAssetInfos.length; c++) {
            // Overrides below are written into these clones, which are what the list holds.
            JadeAssetInfo clone = platformAssetInfos[c].clone();
            list.add(clone);

            // 存入 hashMap 方便取出
            hashMap.put(clone.Name, clone);
        }

        // 合并
        int currentNewIndex = -1;
        for (int c = 0; c < localeAssetInfos.length; c++) {
            JadeAssetInfo display = localeAssetInfos[c];

            if (hashMap.containsKey(display.Name)) {
                currentNewIndex = list.indexOf(hashMap.get(display.Name));

                // 覆盖单个属性
                JadeAssetInfo assetInfo = hashMap.get(display.Name);
                assetInfo.Type = display.Type;
                assetInfo.Path = display.Path;
                assetInfo.X = display.X;
                assetInfo.Y = display.Y;
                assetInfo.Attributes = display.Attributes;
            } else {
                // 添加新资源在此
                currentNewIndex += 1;
                // New entries are not put into hashMap, so a later locale entry with the same name
                // is inserted again instead of overriding.
                list.add(currentNewIndex, display);
            }

        }

        return list.toArray(new JadeAssetInfo[0]);
    }
}
