/*
 * Maps string prefixes to names for lookup by the start of a string.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.utils.ObjectMap;

public class PrefixMap {

    private ObjectMap<String, String> map = new ObjectMap();

    public void put(String prefix, String name) {
        map.put(prefix, name);
    }

    public String resolve(String str) {
        // Returns the name of the first prefix found, otherwise an empty string; with overlapping
        // prefixes the map's iteration order, not prefix length, decides.
        for(String prefix : map.keys()) {
            if(str.startsWith(prefix)) {
                return map.get(prefix);
            }
        }
        return "";
    }

}
