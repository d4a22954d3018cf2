/*
 * Home screen game, created lazily as a singleton held by a strong static reference (unlike the
 * weakly held select dialog), reporting AssetInfo.TYPE as its game id.
 */
package com.obmebex.lms.enpirate.ui.home;

import com.obmebex.lms.enpirate.BaseEnpirateGame;

/**
 * 主页面
 */
public class UiHomeGame extends BaseEnpirateGame<UiHomeWorld, UiHomeAsset> {

    private static UiHomeGame instance;

    public static UiHomeGame getInstance() {
        if (instance == null) {
            instance = new UiHomeGame();
        }

        return instance;
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }
}
