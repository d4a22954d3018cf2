package com.obmebex.gdx.proguard;

/**
 * 混淆标记: 成员由反射调用的类,混淆时保留方法名
 */
public interface ReflectionMethod {
}
