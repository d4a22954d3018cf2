/*
 * Implements ValueStore with no state of its own, passing each call with the same arguments
 * straight to the static KeyValueStore helper and returning its result unchanged.
 */
package com.obmebex.lib.gdx.android.plugin;

import app.plugin.ValueStore;

import device.android.util.KeyValueStore;

public class LocalStorage implements ValueStore {

    @Override
    public <T> T getValue(String name, Class<T> cls) {
        return KeyValueStore.get(name, cls);
    }

    @Override
    public boolean remove(String name) {
        return KeyValueStore.remove(name);
    }

    @Override
    public boolean put(String name, Object value) {
        return KeyValueStore.put(name, value);
    }

    @Override
    public boolean has(String name) {
        return KeyValueStore.contains(name);
    }

}
