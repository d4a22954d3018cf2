package com.obmebex.lib.gdx.core;

/**
 * 启动方式: 桌面调试启动, 或作为安卓应用启动
 *
 * @see LaunchContext#launchType
 */
public enum LaunchType {

    /** 桌面(调试)启动, 未被启动器改写时的默认值 */
    Desktop,

    /** 作为应用启动 */
    App
}
