/*
 * Home screen asset manager that passes its owning game to BaseEnpirateAsset.
 */
package com.obmebex.lms.enpirate.ui.home;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.enpirate.BaseEnpirateAsset;

/**
 * UI的资源管理器
 */
public class UiHomeAsset extends BaseEnpirateAsset {

    public UiHomeAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
