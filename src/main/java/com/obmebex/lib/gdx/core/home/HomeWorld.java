package com.obmebex.lib.gdx.core.home;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lib.gdx.core.rad.RadWorld;

/**
 * 游戏世界. <br>
 * 默认尺寸根据全局配置 designWidth designHeight.
 */
public class HomeWorld extends RadWorld {

    /**
     * 游戏世界.
     * <p>
     * 尺寸根据全局配置 designWidth designHeight.
     *
     * @param asset 资源
     */
    public HomeWorld(JadeAsset asset) {
        // The size comes from the global config design size, so every world made this way matches
        // the design resolution.
        this(asset, GdxConfig.designWidth, GdxConfig.designHeight);
    }

    /**
     * 游戏世界.
     */
    public HomeWorld(JadeAsset asset, int width, int height) {
        // A pixelsPerMeter of 0 is passed to RadWorld as the default value.
        this(asset, width, height, 0);
    }

    /**
     * 游戏世界.
     */
    public HomeWorld(JadeAsset asset, int width, int height, int pixelsPerMeter) {
        super(asset, width, height, pixelsPerMeter);
    }
}
