package com.obmebex.gdx.animation;

/**
 * Spine 动画事件监听。
 */
public interface SpineEventListener {

	/**
	 * @param entity 触发事件的实体
	 * @param clip   触发事件的动画名
	 * @param action 事件名
	 */
	void onEvent(SpineAnimationEntity entity, String clip, String action);
}
