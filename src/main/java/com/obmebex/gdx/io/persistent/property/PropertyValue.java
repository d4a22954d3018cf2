package com.obmebex.gdx.io.persistent.property;

import com.obmebex.gdx.proguard.Persistable;

/**
 * 变量值类
 */
public interface PropertyValue extends Persistable {

}
