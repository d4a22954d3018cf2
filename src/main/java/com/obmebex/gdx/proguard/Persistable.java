package com.obmebex.gdx.proguard;

/**
 * 混淆标记: 可持久化保存的数据,混淆时保留字段名
 */
public interface Persistable extends Keep {
}
