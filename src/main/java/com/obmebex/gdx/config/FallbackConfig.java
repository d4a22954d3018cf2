package com.obmebex.gdx.config;

/**
 * 资源加载失败时的容错开关, 见 {@link com.obmebex.gdx.game.GameAsset}。
 */
public class FallbackConfig {

    /**
     * 打开时, 资源缺失或加载失败通过 ExceptionLogger 上报
     */
    public static boolean REPORT_MISSING_ASSET = true;

    /**
     * 打开时, 图片、图集和帧动画加载失败返回空白占位资源, 而不是 null
     */
    public static boolean USE_PLACEHOLDER_ASSET = true;

    /**
     * 打开时, 字体加载失败回退到默认字体
     */
    public static boolean USE_FALLBACK_FONT = true;
}
