/*
 * Splash scene asset that returns the data array of a newly built AssetInfo each time its item
 * list is requested; UiSplashGame creates it through createScene.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;

public class UiSplashAsset extends JadeAsset {

    public UiSplashAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getItemAssetInfos() {
        return new AssetInfo().data;
    }
}
