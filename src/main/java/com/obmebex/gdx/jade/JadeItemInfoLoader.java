/*
 * Reads item lists, each a name followed by attribute strings, from JSON files in the scene's
 * package directory. loadItemInfos reads items.json and, when the first game argument is present,
 * also a localized override file, then mergeItemInfos lays the override over the base. A missing,
 * empty or unparsable file yields an empty array rather than null.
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

/**
 * items json文件读取
 */
public class JadeItemInfoLoader {

    /**
     * Log tag used when debug logging reports a failed load.
     */
    final static String TAG = "JadeItemInfoLoader";
    
    public static final String ITEMS_FILE_NAME = "items";

    /**
     * items读取
     */
    public static JadeItemInfo[] loadItemInfos(JadeGame<?, ?> game) {
        String[] args = game.getArgs();
        JadeItemInfo[] baseItemInfos = loadItemInfosFromFile(game, game.getScene().getPackageDir() + "/" + ITEMS_FILE_NAME + ".json");
        JadeItemInfo[] overrideItemInfos = null;
        
        /* 多语言items读取:
         * 1.第一个参数不为空时，用其本地化后的文本作为后缀，读取 dir/items_{后缀}.json，并与 dir/items.json 合并
         * 2.否则只读取 dir/items.json
         */
        if (!game.getFirstArg().equals("") && args != null && args.length > 0 && args[0] != null) {
            // 第一个参数存在且不为空
            String firstItemName = args[0];
            // The suffix is the localized text for a key built from args[0]; a suffix en would
            // select items_en.json.
            String itemFileSuffix = game.getScene().getLocalizedValue(TextCodes.toKeyFormat(firstItemName));
            overrideItemInfos = loadItemInfosFromFile(game, game.getScene().getPackageDir() + "/" + ITEMS_FILE_NAME + "_" + itemFileSuffix + ".json");
        }
        // When no override was read, overrideItemInfos is null and the base array is returned as
        // is; a missing override file gives an empty array instead, so the result is rebuilt from
        // the base entries.
        return mergeItemInfos(baseItemInfos, overrideItemInfos);
    }

    /**
     * 从json文件加载
     * @param game 游戏
     */
    public static JadeItemInfo[] loadItemInfosFromFile(JadeGame<?, ?> game, String itemFilePath) {
        JadeItemInfo[] itemInfos;
        if (game.getScene().fileExists(itemFilePath)) {
            try {
                String itemsInfo = game.getScene().loadText(itemFilePath);
                JsonValue rootJson = JsonParser.parse(itemsInfo);
                // The root is expected to be an array of arrays: [["apple","red","sweet"]] gives
                // item apple with attributes red and sweet.
                if (rootJson.size != 0){
                    itemInfos = new JadeItemInfo[rootJson.size];
                    for (int i = 0; i < rootJson.size; i++) {
                        JsonValue itemInfoJson = rootJson.get(i);
                        String itemName = null;
                        List<String> attributes = new ArrayList<String>();
                        for (JsonValue itemOrAttribute : itemInfoJson) {
                            String nameOrAttribute = itemOrAttribute.asString();
                            // Null values become empty strings so they still fill the name or an
                            // attribute position.
                            if(nameOrAttribute == null){
                                nameOrAttribute = "";
                            }
                            
                            // The first element is the name; an empty inner array leaves the name
                            // null.
                            if (itemName == null) {
                                itemName = nameOrAttribute;
                            } else {
                                attributes.add(nameOrAttribute);
                            }
                        }
                        itemInfos[i] = new JadeItemInfo(itemName, attributes.toArray(new String[0]));
                    }
                } else {
                    itemInfos = new JadeItemInfo[0];
                }
            } catch (Exception e) {
                // Any exception discards the items parsed so far and returns an empty array; the
                // log appears only when GameConfig.debug is set.
                if (GameConfig.debug) {
                    Gdx.app.log(TAG, "failed to load item json, class:" + game.getClass().getName());
                }
                itemInfos = new JadeItemInfo[0];
            }
        } else {
            itemInfos = new JadeItemInfo[0];
        }
        return itemInfos;
    }
    
    /**
     * 合并items:
     * 以itemInfos1为基础，itemInfos2中同名的条目覆盖其属性，
     * 新条目插入到上一个同名条目之后（没有则插入到开头）。
     */
    public static JadeItemInfo[] mergeItemInfos(JadeItemInfo[] itemInfos1, JadeItemInfo[] itemInfos2) {
        if (itemInfos1 == null && itemInfos2 == null) {
            return null;
        } else if (itemInfos1 == null && itemInfos2 != null) {
            return itemInfos2;
        } else if (itemInfos1 != null && itemInfos2 == null) {
            return itemInfos1;
        }

        HashMap<String, JadeItemInfo> existsItems = new HashMap<String, JadeItemInfo>();
        List<JadeItemInfo> mergeItems = new ArrayList<JadeItemInfo>();

        // The merged list holds clone() results of the first array's entries, and override
        // attributes are written onto those; with duplicate names the map points at the last one.
        for (int i = 0; i < itemInfos1.length; i++) {
            JadeItemInfo itemInfo = itemInfos1[i].clone();
            mergeItems.add(itemInfo);
            existsItems.put(itemInfo.Name, itemInfo);
        }

        // Trace with base A,B,C and override B',D,E,A',F: B' updates B and sets the index to 1, D
        // and E go in at 2 and 3, A' resets it to 0, F goes in at 1, giving A,F,B,D,E,C; new names
        // before any match go to the front.
        int lastItemInfoIndex = -1;
        for (int i = 0; i < itemInfos2.length; i++) {
            JadeItemInfo itemInfo2 = itemInfos2[i];
            if (existsItems.containsKey(itemInfo2.Name)) {
                lastItemInfoIndex = mergeItems.indexOf(existsItems.get(itemInfo2.Name));

                JadeItemInfo existsItem = existsItems.get(itemInfo2.Name);
                existsItem.Name = itemInfo2.Name;
                existsItem.Attributes = itemInfo2.Attributes;
            } else {
                lastItemInfoIndex++;
                // New entries are not added to the map, so a name repeated among new override
                // entries is inserted again.
                mergeItems.add(lastItemInfoIndex, itemInfo2);
            }
        }

        return mergeItems.toArray(new JadeItemInfo[0]);
    }
}
