/*
 * Abstract base for games built on JadeGame, adding a channel check; each subclass must supply its
 * own name and game id.
 */
package com.obmebex.lib.gdx.core.rad;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.JadeGame;

public abstract class RadGame<W extends RadWorld, A extends RadAsset> extends JadeGame<W, A> {

	static final String TAG = "RadGame";

	/**
	 * Compares against the configured channel.
	 */
	public boolean isAcademy() {
		return GdxConfig.channel.equals("academy");
	}

	/**
	 * Game Name
	 */
	@Override
	public abstract String getName();

	@Override
	public abstract String getGameId();

}
