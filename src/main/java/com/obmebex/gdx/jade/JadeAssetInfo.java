/*
 * Describes one asset entry by name, type, path, string X/Y and free attributes, with nested
 * entries in data; data starts empty, so getChildCount is 0 until it is filled.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.proguard.Copyable;

/**
 * 资源文件的数据信息
 * 
 */
public class JadeAssetInfo implements Copyable {

    public String Name;

    public String Type;

    public String Path;

    public String X;

    public String Y;

    public String[] Attributes;

    public JadeAssetInfo[] data = new JadeAssetInfo[0];

    public int getChildCount() {
        return data.length;
    }

    public JadeAssetInfo getChild(int childIndex) {
        return data[childIndex];
    }

    public JadeAssetInfo() {

    }

    public JadeAssetInfo(String name, String type, String path, String x, String y, String... attributes) {
        this.Name = name;
        this.Type = type;
        this.Path = path;
        this.X = x;
        this.Y = y;
        this.Attributes = attributes;
    }

    /**
     * X and Y become empty strings and Attributes a zero-length array.
     */
    public JadeAssetInfo(String name, String type, String path) {
        this(name, type, path, "", "");
    }

    @Override
    public JadeAssetInfo clone() {
        // The copy shares the Attributes array and starts with an empty data array.
        return new JadeAssetInfo(Name, Type, Path, X, Y, Attributes);
    }

}
