/*
 * Sea game entry point whose id is AssetInfo.TYPE; getInstance holds the instance only weakly, so
 * once it is garbage collected the next call builds a new SeaGame.
 */
package com.obmebex.lms.enpirate.sea;

import com.obmebex.lms.enpirate.BaseEnpirateGame;

import java.lang.ref.WeakReference;

public class SeaGame extends BaseEnpirateGame<SeaWorld, SeaAsset> {

    static private WeakReference<SeaGame> instanceRef;

    static public SeaGame getInstance() {
        SeaGame instance = instanceRef == null ? null : instanceRef.get();

        if (instance == null) {
            instance = new SeaGame();
            instanceRef = new WeakReference<SeaGame>(instance);
        }

        return instance;
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

}
