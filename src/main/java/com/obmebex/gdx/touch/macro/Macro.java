/*
 * Holds a recorded sequence of touch and key events, in recording order, for later replay.
 */
package com.obmebex.gdx.touch.macro;

import java.util.ArrayList;

import app.input.touch.TouchEvent;

import com.obmebex.gdx.proguard.Keep;

/**
 * 机器动作列表
 */
public class Macro extends ArrayList<TouchEvent> implements Keep {
	
	private static final long serialVersionUID = 6623844014066599672L;

}
