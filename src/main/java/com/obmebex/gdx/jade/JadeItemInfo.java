/*
 * Describes one item entry by name and attributes, with nested entries in data that start as an
 * empty array; clone shares the Attributes array and leaves data empty.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.proguard.Copyable;

public class JadeItemInfo implements Copyable {

    public String Name;

    public String[] Attributes;

    public JadeItemInfo[] data = new JadeItemInfo[0];

    public int getChildCount() {
        return data.length;
    }

    public JadeItemInfo getChild(int childIndex) {
        return data[childIndex];
    }

    public JadeItemInfo() {

    }

    public JadeItemInfo(String name, String... attributes) {
        this.Name = name;
        this.Attributes = attributes;
    }

    @Override
    public JadeItemInfo clone() {
        return new JadeItemInfo(Name, Attributes);
    }

}
