package com.obmebex.gdx.animation;

/**
 * 动画监听：播放结束与 Spine 事件，子类只重写需要的回调。
 * <p/>
 * 播放结束的回调有四个名字，它们是同一个回调：默认实现依次转给下一个
 * （onAnimationEnd → onEnd → onComplete → onAnimationComplete），重写其中任意一个即可。
 * 事件回调同理：onAnimationEvent(entity, clip, action) 默认转给 onAnimationEvent(entity)。
 * <p/>
 * 通过 addListener 注册；SpineAnimationEntity 上它同时占用结束和事件两个位置，clearListener 一并清除。
 */
public abstract class AnimationListener implements AnimationLoopListener, SpineEventListener {

	/**
	 * 引擎在播放到头时调用，转给 onAnimationEnd。
	 */
	@Override
	public void onAnimationLoop(AnimationEntity entity) {
		// Overriding onAnimationLoop itself cuts off the whole end chain, so none of the four end
		// callbacks run unless called from the override.
		onAnimationEnd(entity);
	}

	/**
	 * 播放结束；默认转给 onEnd。
	 */
	public void onAnimationEnd(AnimationEntity entity) {
		// A later name in the chain is reached only while every earlier name keeps its default
		// forwarding.
		onEnd(entity);
	}

	/**
	 * 播放结束；默认转给 onComplete。
	 */
	public void onEnd(AnimationEntity entity) {
		onComplete(entity);
	}

	/**
	 * 播放结束；默认转给 onAnimationComplete。
	 */
	public void onComplete(AnimationEntity entity) {
		onAnimationComplete(entity);
	}

	/**
	 * 播放结束；默认不处理。
	 */
	public void onAnimationComplete(AnimationEntity entity) {
	}

	/**
	 * 引擎在 Spine 事件时调用，转给 onAnimationEvent。
	 */
	@Override
	public void onEvent(SpineAnimationEntity entity, String clip, String action) {
		onAnimationEvent(entity, clip, action);
	}

	/**
	 * Spine 事件；默认转给 onAnimationEvent(entity)。
	 *
	 * @param clip   触发事件的动画名
	 * @param action 事件名
	 */
	public void onAnimationEvent(AnimationEntity entity, String clip, String action) {
		// Drops clip and action; override the three-argument form when the event name matters.
		onAnimationEvent(entity);
	}

	/**
	 * Spine 事件（不关心事件名时）；默认不处理。
	 */
	public void onAnimationEvent(AnimationEntity entity) {
	}
}
