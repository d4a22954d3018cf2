/*
 * String names for sound events. OPEN and CLOSE are also used as cover animation names in
 * BaseEnpirateWorld.
 */
package com.obmebex.lms.enpirate;

/**
 * 声音配置表
 */
public class EnpirateEvents {
	public static final String BALL_DISAPPEAR = "ball_disappear";

	public static final String MENU = "menu";

	public static final String PAUSE = "pause";

	/**
	 * CLOSE and OPEN are played as sounds and also set as Spine animations on the cover. A renamed
	 * value must still match both the sound and an animation in cover.skel.
	 */
	public static final String CLOSE = "close";

	public static final String OPEN = "open";

	public static final String TITLE = "title";

	public static final String WALK = "walk";

	public static final String FIRE = "fire";

	public static final String MOUNTAIN_EXPLODE = "mountain_explode";

	public static final String BOX_DISMISS = "box_dismiss";

	public static final String BOX_APPEAR= "box_appear";

	public static final String BOX_CLICK= "box_click";

	public static final String BOX_OPEN= "box_open";

	public static final String BOX_CLOSE= "box_close";

	public static final String BOX_TOUCH= "box_touch";

	public static final String GATE_OPEN= "gate_open";

	public static final String GATE_UNLOCK= "gate_unlock";

	public static final String TREASURE= "treasure";

	public static final String BALL_DROP="ball_drop";

	public static final String	BALL_CLICK_LAND="ball_click_land";

	public static final String BULLET_WRONG = "bullet_wrong";

	public static final String BALL_WRONG = "ball_wrong";

	public static final String BALL_PLACE= "ball_place";

	public static final String BALL_SHINE = "ball_shine";

	public static final String CHILDREN_WIN= "children_win";

	public static final String MONSTER= "monster";

	/**
	 * Played on every key down by the key listener that BaseEnpirateWorld.addBackKeyListener
	 * registers.
	 */
	public static final String CLICK_1 = "click_1";

	public static final String BOAT_CRASH= "boat_crash";

}
