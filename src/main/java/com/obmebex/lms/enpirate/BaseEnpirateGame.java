/*
 * Base for this game's types, reporting the name "enpirate" unless a subclass overrides getName.
 */
package com.obmebex.lms.enpirate;

import com.obmebex.lib.gdx.core.rad.RadGame;

public abstract class BaseEnpirateGame<U extends BaseEnpirateWorld, V extends BaseEnpirateAsset> extends RadGame<U, V> {

	@Override
	public String getName() {
		return "enpirate";
	}
}
