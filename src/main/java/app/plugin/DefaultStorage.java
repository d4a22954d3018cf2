/*
 * Adapts one ObjectStorage to the Storage and ValueStore interfaces by passing every call straight
 * to it, so lookups, defaults and the success flags of put and remove all come from ObjectStorage.
 */
package app.plugin;

import app.store.ObjectStorage;

public class DefaultStorage implements Storage, ValueStore {

    /**
     * Created with the instance and never reassigned here, so each DefaultStorage reads and writes
     * through its own ObjectStorage object.
     */
    private ObjectStorage delegate = new ObjectStorage();

    @Override
    public <T> T getValue(String key, Class<T> clazz) {
        return delegate.get(key, clazz);
    }

    @Override
    public boolean has(String key) {
        return delegate.contains(key);
    }

    @Override
    public <T> T getOrDefault(String key, Class<T> clazz, T defaultValue) {
        return delegate.getOrDefault(key, clazz, defaultValue);
    }

    @Override
    public boolean put(String key, Object value) {
        return delegate.put(key, value);
    }

    @Override
    public boolean remove(String key) {
        return delegate.remove(key);
    }

}
