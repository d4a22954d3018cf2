package com.obmebex.gdx.proguard;

/**
 * 混淆标记: 可复制(公开 clone)的配置类,混淆时保留
 */
public interface Copyable extends Cloneable {
}
