package com.obmebex.gdx.game;

import com.badlogic.gdx.utils.r0;

/**
 * resolve returns the value for the first matching prefix in map iteration order, or an empty
 * string when nothing matches.
 */
public class PrefixMap {

    private r0<String, String> map = new r0();

    public void put(String prefix, String name) {
        map.b(prefix, name);
    }

    public String resolve(String str) {
        for(String prefix : map.b()) {
            if(str.startsWith(prefix)) {
                return map.c(prefix);
            }
        }
        return "";
    }

}
