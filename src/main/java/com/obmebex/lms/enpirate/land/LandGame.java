/*
 * Game for the land level, identified by AssetInfo.TYPE through one shared instance.
 */
package com.obmebex.lms.enpirate.land;

import com.obmebex.lms.enpirate.BaseEnpirateGame;

import java.lang.ref.WeakReference;

public class LandGame extends BaseEnpirateGame<LandWorld, LandAsset> {

    private static WeakReference<LandGame> instanceRef;

    public static LandGame getInstance() {
        LandGame instance = (instanceRef == null) ? null : instanceRef.get();
        if (instance == null) {
            // Held only weakly: once nothing else references the game it may be collected, and the
            // next call builds a new one.
            instanceRef = new WeakReference<LandGame>(instance = new LandGame());
        }
        return instance;
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }
}
