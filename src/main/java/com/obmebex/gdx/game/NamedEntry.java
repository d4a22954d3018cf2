/*
 * Pairs a string key with a ConfigValue in two mutable fields.
 */
package com.obmebex.gdx.game;

public class NamedEntry {

    public String key;
    public ConfigValue value;

    public NamedEntry(String key, ConfigValue value) {
        this.key = key;
        this.value = value;
    }

}
