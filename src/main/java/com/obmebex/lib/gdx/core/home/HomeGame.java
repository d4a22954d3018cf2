package com.obmebex.lib.gdx.core.home;

import com.obmebex.lib.gdx.core.rad.RadGame;

/**
 * 游戏.
 */
abstract public class HomeGame<W extends HomeWorld, A extends HomeAsset> extends RadGame<W, A> {

    /**
     * {@inheritDoc}
     */
    @Override
    abstract public String getName();

    /**
     * {@inheritDoc}
     */
    @Override
    abstract public String getGameId();
}
