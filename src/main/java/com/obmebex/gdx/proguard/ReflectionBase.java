package com.obmebex.gdx.proguard;

/**
 * 混淆标记: 由反射按类名创建的类,混淆时保留类名与构造方法
 */
public interface ReflectionBase {
}
