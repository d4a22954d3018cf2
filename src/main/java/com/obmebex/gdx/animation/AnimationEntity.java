/*
 * Entity that wraps an Animation2 and forwards playback controls to it. Each update pushes the
 * entity's state into the animation through applyAnimationState and advances it by delta. It calls
 * the loop listener before a step that will finish a cycle, and the end listener when that step
 * stops playback. draw also pushes state before drawing, so changes made between updates show at
 * once. Most methods use mAnimation directly, so after the no-argument constructor, setAnimation
 * must be called before them.
 */
package com.obmebex.gdx.animation;

import app.drawable.Animation2;

import com.obmebex.gdx.entity.Entity;

/**
 * 动画实体，用于管理绘制动画
 * 
 *
 * @param <T> Animation2 或其子类
 */
public abstract class AnimationEntity<T extends Animation2> extends Entity {

	/**
	 * The listeners are transient, so they are not kept if the entity is serialized.
	 */
	private transient AnimationEndListener endListener;
	private transient AnimationLoopListener loopListener;

	/**
	 * 动画资源
	 */
	protected T mAnimation;

	public AnimationEntity() {
	}

	/**
	 * @param animation 动画资源
	 */
	public AnimationEntity(T animation) {
		this(0, 0, animation);
	}

	/**
	 * @param x 动画初始x轴坐标
	 * @param y 动画初始y轴坐标
	 * @param animation 动画资源
	 */
	public AnimationEntity(float x, float y, T animation) {
			// The entity's size defaults to the animation's own width and height.
			this(x, y, animation.getWidth(), animation.getHeight(), animation);
	}

	/**
	 * @param x 动画初始x轴坐标
	 * @param y 动画初始y轴坐标
	 * @param width 动画实体依附对象图片宽度
	 * @param height 动画实体依附对象图片高度
	 * @param animation 动画资源
	 */
	public AnimationEntity(float x, float y, float width, float height, T animation) {
		super(x, y, width, height);
		mAnimation = animation;
	}

	/**
	 * 复制已有的动画实体
	 */
	public AnimationEntity(AnimationEntity<T> other) {
		// The copy shares the same animation object, so both entities see the same play state and
		// time. Listeners are not copied.
		this(other.getX(), other.getY(), other.getAnimation());
	}

	public AnimationLoopListener getLoopListener() {
		return loopListener;
	}

	public int getLoopCount() {
		return mAnimation.getLoopCount();
	}

	public float getLoopGap() {
		return mAnimation.getLoopGap();
	}

	public float getStartDelay() {
		// The start delay is the animation's time value, the same value that setStartDelay writes.
		return mAnimation.getTime();
	}

	public float getPlaybackRate() {
		return mAnimation.getPlaybackRate();
	}

	public boolean isPaused() {
		return mAnimation.isPaused();
	}

	public boolean isPremultipliedAlpha() {
		return mAnimation.isPremultipliedAlpha();
	}

	public boolean isActive() {
		// Paused animations also count as active; only an animation that is neither playing nor
		// paused is inactive.
		return mAnimation.isPlaying() || mAnimation.isPaused();
	}

	public void setAnimation(T animation) {
		mAnimation = animation;
	}

	public void setPremultipliedAlpha(boolean premultipliedAlpha) {
		mAnimation.setPremultipliedAlpha(premultipliedAlpha);
	}

	public void setLoopCount(int loopCount) {
		mAnimation.setLoopCount(loopCount);
	}

	public boolean isPlaying() {
		return mAnimation.isPlaying();
	}

	public void pause() {
		mAnimation.pause();
	}

	public void play() {
		mAnimation.play();
	}

	public void stop() {
		mAnimation.stop();
	}

	public void reset() {
		mAnimation.rewind();
	}

	public void setLoopGap(float gap){
		mAnimation.setLoopGap(gap);
	}
	/**
	 * @return 终端事件监听
	 */
	public AnimationEndListener getEndListener() {
		return endListener;
	}

	public void setStartDelay(float delay) {
		mAnimation.setTime(delay);
	}

	public T getAnimation() {
		return mAnimation;
	}

	public void setPlaybackRate(float playbackRate) {
		mAnimation.setPlaybackRate(playbackRate);
	}

	public float getDuration() {
		return mAnimation.getDuration();
	}

	/**
	 * 游戏循环每次更新域执行的操作。
	 * 
	 * @param delta
	 *            间隔时间
	 */
	@Override
	public void update(float delta) {
		// An invisible entity skips all updating, so paused animation time does not advance.
		if(getVisibility() == Entity.INVISIBLE) {
			return;
		}

		applyAnimationState();

		if (mAnimation.isPlaying()) {

			// willFinish is checked before update, so the loop listener runs ahead of the step
			// that completes the cycle.
			if (mAnimation.willFinish(delta)) {

				if (getLoopListener() != null) {

					getLoopListener().onAnimationLoop(this);
				}
			}

			mAnimation.update(delta);

			/**
			 * 播放结束时调用监听器
			 */
			if (!mAnimation.isPlaying() && getEndListener() != null) {
				// Reached only when the animation was playing at the start of this update, so the
				// end listener fires once, on the step where playback stops.
				getEndListener().onAnimationEnd(this);
			}
		}
	}

	/**
	 * 将Entity的属性用于Animation2
	 */
	protected abstract void applyAnimationState();

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// With no animation set, nothing is drawn and no state is applied.
		if (mAnimation != null) {
			applyAnimationState();
			mAnimation.draw(batch);
		}
	}

	/**
	 * 动画结束时执行的行为
	 * 
	 * @param endListener
	 *            执行的行为
	 */
	public void setEndListener(AnimationEndListener endListener) {
		this.endListener = endListener;
	}

	/**
	 * 初始化状态监听器
	 */
	public void addListener(AnimationLoopListener loopListener) {
		// Replaces the previous loop listener; only one is kept.
		this.loopListener = loopListener;
	}
}
