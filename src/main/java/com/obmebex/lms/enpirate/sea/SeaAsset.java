/*
 * Asset holder for the sea game; it passes the game straight to BaseEnpirateAsset.
 */
package com.obmebex.lms.enpirate.sea;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.enpirate.BaseEnpirateAsset;

public class SeaAsset extends BaseEnpirateAsset {

    public SeaAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
