/*
 * Binds one value to a preferences key and reads it once, at construction, through
 * ServiceLocator.preferences. A stored record whose version matches is used as is, and one with a
 * different version is handed to the upgrader. If nothing usable comes from storage, the value
 * provider is asked next, then the default value. setValue and set write the value back at once as
 * a key/value/version record, while setValueWithoutSave changes only memory until save is called.
 */
package com.obmebex.gdx.io.persistent.property;

import app.plugin.ServiceLocator;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.proguard.Persistable;

/**
 * 持久性变量
 */
public class PersistentProperty<T> implements Persistable {

    static final String TAG = PersistentProperty.class.getSimpleName();

    private T value;

    private String key;

    private String version;

    /**
     * Transient, like valueProvider, so it is left out of this object's serialized form; both are
     * read only by load.
     */
    private transient Upgrader<T> upgrader;

    private transient ValueProvider<T> valueProvider;

    protected PersistentProperty(T defaultValue, String key, String version, Upgrader<T> upgrader, ValueProvider<T> valueProvider) {
        this.key = key;
        this.version = version;
        this.upgrader = upgrader;
        this.valueProvider = valueProvider;

        // Must come after the field assignments, because load reads key, version, upgrader and
        // valueProvider.
        load(defaultValue);
    }

    /**
     * Neither reloads nor moves stored data: the next save writes under the new key, and reset
     * removes the new key.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Stored records keep their old version until the next save writes this one.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 获取版本号，如果未设置则返回null
     */
    public String getVersion() {
        return version;
    }

    /**
     * 获取键
     * 
     * @return 键
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取值
     * 
     * @return 值
     */
    public T getValue() {
        return value;
    }

    public PersistentProperty(T defaultValue, String key, String version, Upgrader<T> upgrader) {
        this(defaultValue, key, version, upgrader, null);
    }

    public PersistentProperty(String key, String version, Upgrader<T> upgrader) {
        this(null, key, version, upgrader, null);
    }

    public PersistentProperty(T defaultValue, String key, String version, ValueProvider<T> valueProvider) {
        this(defaultValue, key, version, null, valueProvider);
    }

    public PersistentProperty(String key, String version, ValueProvider<T> valueProvider) {
        this(null, key, version, null, valueProvider);
    }

    public PersistentProperty(T defaultValue, String key, String version) {
        this(defaultValue, key, version, null, null);
    }

    public PersistentProperty(String key, String version) {
        this(null, key, version, null, null);
    }

    @Deprecated
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || !(o instanceof PersistentProperty)) {
            return false;
        }

        // A null key is never equal, and a null value is equal only when both references are the
        // same instance.
        if (key == null) {
            return false;
        }

        PersistentProperty that = (PersistentProperty) o;
        if (!key.equals(that.key)) {
            return false;
        }

        if (value != null && value.equals(that.value)) {
            return true;
        }

        return false;
    }

    public void save() {
        // A null value is not written, so any record already stored under the key stays in place.
        if (value != null) {
            PersistentPropertyData<T> data = new PersistentPropertyData<T>();
            data.key = this.key;
            data.value = this.value;
            data.version = this.version;
            ServiceLocator.preferences.put(key, data);
        }
    }

    /**
     * 加载值
     */
    protected void load(T defaultValue) {
        if (ServiceLocator.preferences.has(key)) {
            PersistentPropertyData<T> data = ServiceLocator.preferences.getValue(key, new PersistentPropertyData<T>().getClass());
            // A record with a null version is ignored and the value comes from the provider or the
            // default. For example, stored "1" against this version "2" goes to the upgrader.
            if (data != null && data.version != null) {
                if (data.version.equals(this.version)) {
                    try {
                        this.value = data.value;
                    } catch (Exception e) {
                        if (GameConfig.DEBUG) {
                            e.printStackTrace();
                        }
                        reset();
                    }
                } else {
                    // With no upgrader, a version mismatch leaves value null; the old record stays
                    // stored until a save overwrites it.
                    if (upgrader != null) {
                        this.value = upgrader.upgrade(data.value, data.version, this.version);
                        // A null result from the upgrader removes the stored record; the provider
                        // or default below then supplies the value.
                        if (this.value == null) {
                            // 如果返回非法，则重置
                            reset();
                        }
                    }
                }
            }
        }

        // The provider runs only when storage gave nothing, and the default applies only if the
        // provider is absent or returns null.
        if (this.value == null) {
            if (valueProvider != null) {
                this.value = valueProvider.create();
            }
        }

        if (this.value == null) {
            this.value = defaultValue;
        }
    }

    /**
     * 重置变量
     */
    public void reset() {
        // Clears memory and storage alike; getValue returns null until a value is set again.
        value = null;
        ServiceLocator.preferences.remove(key);
    }

    public T get() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        save();
    }

    /**
     * 设置值并保存, 同 setValue
     */
    public void set(T value) {
        setValue(value);
    }

    /**
     * The change reaches storage only when save is called later.
     */
    public void setValueWithoutSave(T value) {
        this.value = value;
    }

    /**
     * 特例：取出变量值，但是不会对持久性变量操作
     */
    public T peek() {
        return value;
    }

    @Override
    public String toString() {
        // Falls back to Object's form when the value is null.
        if(value != null){
            return value.toString();
        }
        return super.toString();
    }

}
