package com.obmebex.gdx.proguard;

/**
 * 混淆标记: 类及其成员在混淆时保留(序列化的数据类)
 */
public interface Keep {
}
