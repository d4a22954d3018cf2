package com.obmebex.lib.gdx.core.ui.moreapps;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 更多应用页的资源; 资源信息来自同包的 AssetInfo, 应用图标由 AsyncSprite 从服务器加载
 */
public class UiMoreappsAsset extends JadeAsset {

    /**
     * Adds nothing to JadeAsset; the game is passed straight through.
     */
    public UiMoreappsAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
