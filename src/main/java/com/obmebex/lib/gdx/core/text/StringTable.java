/*
 * Lazily created shared table that indexes every StringEntry with a non-empty key in four maps, by
 * key, value, name and code. translate maps any of those strings to the entry's name, and getKey
 * maps it to the entry's key. Lookups try the maps in that fixed order, so a string found in
 * several maps resolves through the first match. When two entries share a field value, the later
 * index overwrites the earlier one in that map.
 */
package com.obmebex.lib.gdx.core.text;

import java.util.HashMap;

public class StringTable {

    private static StringTable instance;

    private HashMap<String, StringEntry> byKey = new HashMap<String, StringEntry>();
    private HashMap<String, StringEntry> byValue = new HashMap<String, StringEntry>();
    private HashMap<String, StringEntry> byName = new HashMap<String, StringEntry>();
    private HashMap<String, StringEntry> byCode = new HashMap<String, StringEntry>();

    public StringTable() {
        load();
    }

    /**
     * The first call builds the table, and the constructor loads every entry.
     */
    public static StringTable getInstance() {
        if (instance == null) {
            instance = new StringTable();
        }
        return instance;
    }

    /**
     * Example: if "a" is one entry's value and another's code, the value match wins.
     */
    private StringEntry findEntry(String text) {
        if (byKey.containsKey(text)) {
            return byKey.get(text);
        }
        if (byValue.containsKey(text)) {
            return byValue.get(text);
        }
        if (byName.containsKey(text)) {
            return byName.get(text);
        }
        if (byCode.containsKey(text)) {
            return byCode.get(text);
        }
        return null;
    }

    /** 根据键名、值、名称或代码查找条目并返回其名称，找不到或名称为空时返回原文 */
    public String translate(String text) {
        StringEntry entry = findEntry(text);
        // An entry whose name is empty returns the input text unchanged, just like a missing
        // entry.
        if (entry != null && !entry.name.equals("")) {
            return entry.name;
        }
        return text;
    }

    /** 载入通用表 */
    private void load() {
        byKey.clear();
        byValue.clear();
        byName.clear();
        byCode.clear();
        int count = StringEntry.count();
        for (int i = 0; i < count; i++) {
            StringEntry entry = StringEntry.get(i);
            // An entry with an empty key is left out of all four maps, so even its value, name or
            // code cannot be found.
            if (!entry.key.equals("")) {
                byKey.put(entry.key, entry);
                byValue.put(entry.value, entry);
                byName.put(entry.name, entry);
                byCode.put(entry.code, entry);
            }
        }
    }

    /** 查找条目并返回其键名，找不到时返回原文 */
    public String getKey(String text) {
        StringEntry entry = findEntry(text);
        // Returns the entry's key even when its name is empty, and the input text when nothing
        // matches.
        return entry != null ? entry.key : text;
    }

}
