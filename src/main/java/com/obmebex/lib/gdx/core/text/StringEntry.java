/*
 * Each constructor call appends the new entry to a static list, so count and get index entries in
 * creation order.
 */
package com.obmebex.lib.gdx.core.text;

import java.util.ArrayList;

/**
 * 通用字符串表的一条记录: 键名、值、显示名称与代码。每条新建的记录都登记在表中,按登记顺序编号。
 */
public class StringEntry {

    /**
     * Shared by all instances and never cleared here, so entries with equal keys each get their
     * own index.
     */
    private static final ArrayList<StringEntry> entries = new ArrayList<StringEntry>();

    public final String key;
    public final String value;
    public final String name;
    public final String code;

    public StringEntry(String key, String value, String name, String code) {
        this.key = key;
        this.value = value;
        this.name = name;
        this.code = code;
        entries.add(this);
    }

    public static int count() {
        return entries.size();
    }

    public static StringEntry get(int index) {
        return entries.get(index);
    }
}
