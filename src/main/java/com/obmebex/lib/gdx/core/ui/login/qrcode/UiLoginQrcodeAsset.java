/*
 * Adds nothing to JadeAsset; it only passes the game on to the parent constructor.
 */
package com.obmebex.lib.gdx.core.ui.login.qrcode;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 二维码登录页的资源; 资源信息来自同包的 AssetInfo
 */
public class UiLoginQrcodeAsset extends JadeAsset {

    public UiLoginQrcodeAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
