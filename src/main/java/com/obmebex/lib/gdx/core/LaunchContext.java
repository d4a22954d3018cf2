/*
 * Static holder set at launch, defaulting to Desktop with no game until assigned.
 */
package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.jade.JadeGame;

/**
 * 存储启动时上下文对象
 */
public class LaunchContext {

	static public LaunchType launchType = LaunchType.Desktop;
	static public JadeGame game = null;

}
