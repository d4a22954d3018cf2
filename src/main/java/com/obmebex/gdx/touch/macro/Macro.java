package com.obmebex.gdx.touch.macro;

import java.util.ArrayList;

import base.core.app.touch.MacroEvent;

import com.obmebex.gdx.proguard.KeepMarker;

/**
 * 机器动作列表
 */
public class Macro extends ArrayList<MacroEvent> implements KeepMarker {
	
	/**
	 * Fixed serial id so serialized macros stay readable while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 6623844014066599672L;

}
