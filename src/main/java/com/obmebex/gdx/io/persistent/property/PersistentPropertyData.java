/*
 * Record stored per key, holding the value and the version string that load compares.
 */
package com.obmebex.gdx.io.persistent.property;

import com.obmebex.gdx.proguard.Persistable;

/**
 * 持久性变量包装类
 */
public class PersistentPropertyData<T> implements Persistable {

    public String key;

    public T value;

    public String version;

    public PersistentPropertyData() {

    }

}
