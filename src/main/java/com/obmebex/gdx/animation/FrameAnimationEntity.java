/*
 * Frame-based AnimationEntity built around a FrameAnimationDrawable, sized to one frame unless a
 * size is given. Every changeAnimation overload ends in the four-argument drawable version. That
 * version can carry playback state over from the current drawable, and then applyAnimation resizes
 * the entity to the new first frame and shifts it according to the gravity values.
 * applyAnimationState copies bounds, rotation, scale, alpha and pivot into the drawable, writing
 * only the values that differ.
 */
package com.obmebex.gdx.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 封装帧动画的动画实体
 * 
 *
 */
@SuppressWarnings("unused")
public class FrameAnimationEntity extends AnimationEntity<FrameAnimationDrawable> {

	public FrameAnimationEntity(FrameAnimation animation) {
		this(0, 0, animation);
	}

	public FrameAnimationEntity(float x, float y, FrameAnimation animation) {
		this(x, y, new FrameAnimationDrawable(animation));
	}

	public FrameAnimationEntity(float x, float y, float width, float height, FrameAnimation animation) {
		this(x, y, width, height, new FrameAnimationDrawable(animation));
	}

	public FrameAnimationEntity(FrameAnimationDrawable animation) {
		this(0, 0, animation);
	}

	/**
	 * 供动画实体类做中间处理。
	 */
	public FrameAnimationEntity(float x, float y, FrameAnimationDrawable animation) {
		// Sized to a single frame rather than to the whole drawable.
		this(x, y, animation.getFrameWidth(), animation.getFrameHeight(), animation);
	}
	
	public FrameAnimationEntity(float x, float y, float width, float height, FrameAnimationDrawable animation) {
		super(x, y, width, height, animation);
	}

	public FrameAnimationEntity(FrameAnimationEntity other) {
		// Shares the drawable with the other entity instead of creating a new one.
		this(other.getX(), other.getY(), other.getAnimation());
	}

	public void changeAnimation(FrameAnimation animation) {
		changeAnimation(new FrameAnimationDrawable(animation));
	}

	public void changeAnimation(FrameAnimationDrawable animation) {
		// The default gravity of 1 on both axes keeps the entity's centre fixed when the frame
		// size changes, and playback state is carried over.
		changeAnimation(animation, 1, 1);
	}

	public void changeAnimation(FrameAnimation animation, int gravityX, int gravityY) {
		changeAnimation(new FrameAnimationDrawable(animation), gravityX, gravityY);
	}

	public void changeAnimation(FrameAnimationDrawable newAnimation, int gravityX, int gravityY) {
		changeAnimation(newAnimation, gravityX, gravityY, true);
	}

	/**
	 * 只传入一个Animation
	 * 
	 * @param animation 动画
	 * @param restoreAnimationState 是否重置animation的状态
	 */
	public void changeAnimation(FrameAnimation animation, boolean restoreAnimationState) {
		changeAnimation(new FrameAnimationDrawable(animation), restoreAnimationState);
	}

	public void changeAnimation(FrameAnimation animation, int gravityX, int gravityY, boolean restoreAnimationState) {
		changeAnimation(new FrameAnimationDrawable(animation), gravityX, gravityY, restoreAnimationState);
	}

	public void changeAnimation(FrameAnimationDrawable newAnimation, int gravityX, int gravityY, boolean restoreAnimationState) {
		// Copies state time, loop count, play mode and loop gap from the current drawable, so the
		// switch continues mid-playback.
		if (restoreAnimationState) {
			// Carrying state over reads the current drawable, so one must already be set when
			// restoreAnimationState is true.
			newAnimation.setFrameStateTime(mAnimation.getFrameStateTime());
			newAnimation.setLoopCount(mAnimation.getLoopCount());
			newAnimation.setPlayMode(mAnimation.getPlayMode());
			newAnimation.setLoopGap(mAnimation.getLoopGap());
		}
		FrameAnimationEntity.applyAnimation(this, newAnimation, gravityX, gravityY);
	}
	
	/**
	 * 只传入一个Animation2
	 * 
	 * @param animation 动画
	 * @param restoreAnimationState 是否重置animation的状态
	 */
	public void changeAnimation(FrameAnimationDrawable animation, boolean restoreAnimationState) {

		changeAnimation(animation, 1, 1, restoreAnimationState);

	}

	@Override
	protected void applyAnimationState() {
		// Compares before setting, so the drawable is touched only when a value has actually
		// changed.
		if (mAnimation.getX() != getX() || mAnimation.getY() != getY() || mAnimation.getWidth() != getWidth() || mAnimation.getHeight() != getHeight()) {
			// 位置或宽高有变化
			mAnimation.setBounds(getX(), getY(), getWidth(), getHeight());
		}

		if (mAnimation.getRotation() != this.getRotation()) {
			// 旋转角有变化
			mAnimation.setRotation(getRotation());
		}

		// The entity has a single scale, which is applied to both of the drawable's axes.
		if (mAnimation.getScaleX() != getScale() || mAnimation.getScaleY() != getScale()) {
			// 缩放比例有变化
			mAnimation.setScale(getScale());
		}

		// The drawable's alpha lives in its colour.
		if (mAnimation.getColor().a != this.getAlpha()) {
			// 透明度有变化
			mAnimation.setAlpha(getAlpha());
		}
		if (mAnimation.getOriginX() != getPivot().x || mAnimation.getOriginY() != getPivot().y) {
			// 转轴有变化
			mAnimation.setOrigin(getPivot().x, getPivot().y);
		}
	}
	
	/**
	 * 按新动画的第一帧调整动画实体的大小和位置，并换上新动画
	 * 
	 * @param thiz 要改变的动画实体
	 * @param newAnimation 新的动画
	 * 
	 * @param gravityX 横向调整方
	 * @param gravityY 纵向调整方
	*/
	public static void applyAnimation(FrameAnimationEntity thiz, FrameAnimationDrawable newAnimation, int gravityX, int gravityY) {
		// A drawable with no frames is ignored: the entity keeps its size, its position and its
		// old animation.
		if (newAnimation.getFrames().length > 0) {
			// 调整位置使其符合动画居中
			TextureRegion frameOne = newAnimation.getFrames()[0];
			float deltaWidth = frameOne.getRegionWidth() - thiz.getWidth();
			float deltaHeight = frameOne.getRegionHeight() - thiz.getHeight();

			// Gravity 0 leaves x unchanged, 1 keeps the centre fixed by moving half the width
			// change, and any other value keeps x + width fixed by moving the whole change.
			// Example: a 100-wide entity at x 50 switching to a 140-wide frame moves to x 30 with
			// gravity 1, keeping the centre at 100, or to x 10 with gravity 2, keeping the far
			// edge at 150.
			if (gravityX != 0) {
				if (gravityX == 1) {
					thiz.setX(thiz.getX() - deltaWidth / 2);
				} else {
					thiz.setX(thiz.getX() - deltaWidth);
				}
			}

			// The same rule applies to y and height; values other than 0 and 1 keep y + height
			// fixed.
			if (gravityY != 0) {
				if (gravityY == 1) {
					thiz.setY(thiz.getY() - deltaHeight / 2);
				} else {
					thiz.setY(thiz.getY() - deltaHeight);
				}
			}

			// The size is set after the offsets, because the offsets need the old width and
			// height.
			thiz.setWidth(frameOne.getRegionWidth());
			thiz.setHeight(frameOne.getRegionHeight());
			thiz.setAnimation(newAnimation);
		}
	}

	/**
	 * 获取动画累积的时间
	 */
	public float getStateTime() {
		return mAnimation.getFrameStateTime();
	}

	/**
	 * 获取动画播放模式
	 */
	public Animation.PlayMode getPlayMode() {
		return mAnimation.getPlayMode();
	}

	public void setPlayMode(Animation.PlayMode playMode) {
		mAnimation.setPlayMode(playMode);
	}

	/**
	 * 设置播放方向
	 * <p>
	 * true 反向播放
	 * <p>
	 * false 正向播放
	 * 
	 * @param reversed 播放方向
	 */
	public void setReversed(boolean reversed) {
		mAnimation.setReversed(reversed);
	}

	public boolean isFinished() {
		return mAnimation.isAnimationFinished();
	}

	public void setStateTime(float time) {
		mAnimation.setFrameStateTime(time);
	}

	public void setFlip(boolean flipX, boolean flipY) {
		mAnimation.setFlip(flipX, flipY);
	}
}
