/*
 * Game asset container that hands RadAsset the file type for external files. The one-argument
 * constructor picks that type by platform; the other takes it from the caller.
 */
package com.obmebex.lib.gdx.core.home;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.rad.RadAsset;

/**
 * home游戏资产.
 */
public class HomeAsset extends RadAsset {

    /**
     * web版本使用Internal(内部缓存), 其他版本使用Local(存储空间).
     */
    public HomeAsset(JadeGame<?, ?> game) {
        this(game, Gdx.app.getType() == Application.ApplicationType.WebGL ? Files.FileType.Internal : Files.FileType.Local);
    }

    public HomeAsset(JadeGame<?, ?> game, Files.FileType externalType) {
        super(game, externalType);
    }
}
