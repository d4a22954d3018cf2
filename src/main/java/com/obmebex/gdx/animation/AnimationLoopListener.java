package com.obmebex.gdx.animation;

/**
 * 动画播放到头时的监听。
 * <p/>
 * AnimationEntity.update 在本次播放（含全部重复次数）将在这一帧内结束时调用一次；无限循环的动画不会调用。
 */
public interface AnimationLoopListener {

	/**
	 * @param entity 播放到头的动画实体
	 */
	void onAnimationLoop(AnimationEntity entity);
}
