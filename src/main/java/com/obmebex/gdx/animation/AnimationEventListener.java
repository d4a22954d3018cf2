package com.obmebex.gdx.animation;

/**
 * 只监听 Spine 事件。
 * <p/>
 * 它只占用事件位置，所以可以和结束监听（{@link AnimationListener}）同时注册在一个实体上。
 */
public abstract class AnimationEventListener implements SpineEventListener {

	/**
	 * @param entity 触发事件的实体
	 * @param clip   触发事件的动画名
	 * @param action 事件名
	 */
	public abstract void onAnimationEvent(AnimationEntity entity, String clip, String action);

	@Override
	public void onEvent(SpineAnimationEntity entity, String clip, String action) {
		// The Spine entity is passed on typed as AnimationEntity; clip and action pass through
		// unchanged.
		onAnimationEvent(entity, clip, action);
	}
}
