/*
 * Asset class for the land game, passing the game straight to BaseEnpirateAsset.
 */
package com.obmebex.lms.enpirate.land;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.enpirate.BaseEnpirateAsset;

public class LandAsset extends BaseEnpirateAsset {
    
    public LandAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
