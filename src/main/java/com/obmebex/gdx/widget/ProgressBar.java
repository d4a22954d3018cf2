/*
 * Draws a progress bar from three images: a container, a bar cropped to the current progress, and
 * an optional indicator that follows the bar's edge. Progress is held as a fraction in a
 * FloatHolder, which animateProgress either tweens on the scene's tween manager or sets at once.
 * draw reads that fraction every frame and lays the bar out horizontally or vertically by mode,
 * using the offset and indicator range fields.
 */
package com.obmebex.gdx.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.SpriteEntity;

import game.tween.value.FloatHolder;
import app.tween.accessor.FloatHolderAccessor;

/**
 * 进度条
 */
public class ProgressBar extends SpriteEntity {

	public static final int HORIZONTAL = 0;

	public static final int VERTICAL = 1;

	/**
	 * 进度变化的持续时间
	 */
	public static final float DURATION_PROGRESS_UPDATE = 0.5f;

	/**
	 * Fraction of the range, capped at 1 by animateProgress.
	 */
	private FloatHolder mProgressPercentage = new FloatHolder(0);

	/**
	 * The running progress tween, or null once it completes or is cleared.
	 */
	private Tween mProgressTween;

	/**
	 * HORIZONTAL draws the bar from its left edge; any other value takes the vertical branch.
	 */
	private int mMode;

	/** 进度条自身 */
	private Sprite mBar;

	private TextureRegion trBar;

	/** 进度条容器 */
	private Sprite mContainer;

	/* 进度条自身相对于容器的位置偏移 */
	private float mBarOffsetX;

	private float mBarOffsetY;

	/** 进度条指示物 */
	private Sprite mIndicator;

	/* 进度条指示物当前位置相对于容器的偏移 */
	private float mIndicatorOffsetX;

	private float mIndicatorOffsetY;

	/* 横向时，指示物移动的最小相对位移 */
	private float mIndicatorMinX;

	/* 横向时，指示物移动的最大相对位移 */
	private float mIndicatorMaxX;

	/* 纵向时，指示物移动的最小相对位移 */
	private float mIndicatorMinY;

	/* 纵向时，指示物移动的最大相对位移 */
	private float mIndicatorMaxY;

	/**
	 * 构造器
	 * @param container
	 * @param bar
	 * @param indicator
	 */
	public ProgressBar(float x, float y, TextureRegion container, TextureRegion bar, TextureRegion indicator) {
		super(x, y, container);

		trBar = bar;

		mContainer = new Sprite(container);
		mBar = new Sprite(bar);
		// For example, a container 200 wide and a bar 180 wide give an offset of 10.
		mBarOffsetX = (mContainer.getWidth() - mBar.getWidth()) / 2; // 默认居中
		mBarOffsetY = (mContainer.getHeight() - mBar.getHeight()) / 2; // 默认居中

		// 初始化时相对位移和偏移
		mIndicatorMinX = mBarOffsetX;
		// The indicator range starts at the bar offset and spans the bar's length.
		mIndicatorMaxX = mIndicatorMinX + mBar.getWidth();

		mIndicatorMinY = mBarOffsetY;
		mIndicatorMaxY = mIndicatorMinY + mBar.getHeight();

		if (indicator != null) { // 指示物可能不显示
			mIndicator = new Sprite(indicator);

			// The indicator starts just before the bar's start, one indicator size away on each
			// axis.
			mIndicatorOffsetX = mBarOffsetX - mIndicator.getWidth();
			mIndicatorOffsetY = mBarOffsetY - mIndicator.getHeight();
		}
	}

	public void setBarOffsetX(float x) {
		mBarOffsetX = x;
	}

	public void setBarOffsetY(float y) {
		mBarOffsetY = y;
	}

	public void setIndicatorOffsetX(float x) {
		mIndicatorOffsetX = x;
	}

	public void setIndicatorOffsetY(float y) {
		mIndicatorOffsetY = y;
	}

	public void setIndicatorMinX(float x) {
		mIndicatorMinX = x;
	}

	public void setIndicatorMaxX(float x) {
		mIndicatorMaxX = x;
	}

	public void setIndicatorMinY(float y) {
		mIndicatorMinY = y;
	}

	public void setIndicatorMaxY(float y) {
		mIndicatorMaxY = y;
	}

	public float getIndicatorMinX() {
		return mIndicatorMinX;
	}

	public float getIndicatorMaxX() {
		return mIndicatorMaxX;
	}

	public float getIndicatorMinY() {
		return mIndicatorMinY;
	}

	public float getIndicatorMaxY() {
		return mIndicatorMaxY;
	}

	public float getIndicatorOffsetX() {
		return mIndicatorOffsetX;
	}

	public float getIndicatorOffsetY() {
		return mIndicatorOffsetY;
	}

	public float getBarOffsetY() {
		return mBarOffsetY;
	}
	
	public float getBarOffsetX() {
		return mBarOffsetX;
	}

	public Sprite getIndicator() {
		return mIndicator;
	}

	public int getMode() {
		return mMode;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public float getProgress() {
		return mProgressPercentage.value;
	}

	public void animateProgress(float value, float maxValue, float duration) {
		// For example, 30 of 120 gives 0.25, and 150 of 120 is capped to 1.
		float percentage = value / maxValue;
		percentage = (percentage > 1) ? 1 : percentage;

		if (duration > 0) {
			// Killing an unfinished tween keeps two tweens from driving the same holder.
			if (mProgressTween != null && !mProgressTween.isFinished()) {
				mProgressTween.kill();
			}

			mProgressTween = Tween.to(mProgressPercentage, FloatHolderAccessor.VALUE, duration).target(percentage)
					.start(getScene().getTweenManager());
			mProgressTween.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					mProgressTween = null;
				}
			});
		} else {
			// A zero or negative duration applies the value at once; setProgress always takes this
			// path.
			if (mProgressTween != null && !mProgressTween.isFinished()) {
				mProgressTween.kill();
				mProgressTween = null;
			}
			mProgressPercentage.value = percentage;
		}
	}

	public void setProgress(float value, float maxValue) {
		animateProgress(value, maxValue, 0);
	}

	@Override
	public void draw(Batch batch) {
		mContainer.setPosition(getX(), getY());
		mContainer.draw(batch);

		if (mMode == HORIZONTAL) {
			float differenceX = mIndicatorMaxX - mIndicatorMinX;
			// For example, a range of 10 to 190 at 0.5 progress gives a displayWidth of 90, so a
			// region 100 pixels wide is cut from the bar's left edge and drawn at that same width,
			// which reveals the image rather than stretching it.
			int displayWidth = (int) (differenceX * mProgressPercentage.value);
			mBar.setRegion(trBar, 0, 0, (int) mIndicatorMinX + displayWidth, -(int) getHeight());
			mBar.setBounds(getX() + mBarOffsetX, getY() + mBarOffsetY, mIndicatorMinX + displayWidth, getHeight());
			mBar.draw(batch);

			if (mIndicator != null) {
				// The indicator is centred on the bar's moving end, while its y uses the fixed
				// offset.
				mIndicator.setX(getX() + mIndicatorMinX + displayWidth - mIndicator.getWidth() / 2);
				mIndicator.setY(getY() + mIndicatorOffsetY);
				mIndicator.draw(batch);
			}
		} else {
			// View degenerates when width is negative，So use negative height
			float differenceY = mIndicatorMaxY - mIndicatorMinY;
			// For example, a range of 0 to 100 at 0.4 progress gives a deltaY of 40, so the bar is
			// 40 high. Its far edge stays at getY() + mBarOffsetY + getHeight() + mIndicatorMinY,
			// and its near edge moves toward getY() as progress grows.
			int deltaY = (int) (differenceY * mProgressPercentage.value);
			mBar.setRegion(trBar, 0, 0, (int) getWidth(), -((int) mIndicatorMinY + deltaY));
			mBar.setBounds(getX() + mBarOffsetX, getY() + mBarOffsetY + getHeight() - deltaY, getWidth(),
					mIndicatorMinY + deltaY);
			mBar.draw(batch);

			if (mIndicator != null) {
				mIndicator.setX(getX() + mIndicatorOffsetX);
				// The indicator's x stays at its offset, while its centre follows mIndicatorMinY +
				// deltaY.
				mIndicator.setY(getY() + mIndicatorMinY + deltaY - mIndicator.getHeight() / 2);
				mIndicator.draw(batch);
			}
		}
	}
}
