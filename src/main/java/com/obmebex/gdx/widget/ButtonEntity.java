/*
 * Makes a sprite entity act as a push button that shows the up image normally and the down image
 * while pressed, and can dim and shrink itself during the press. Touch codes arrive through
 * onTouchAction, which sets the pressed flag and starts scale tweens on the scene's tween manager,
 * and onRelease undoes them. draw reads the pressed flag each frame to pick the sprite, so state
 * and drawing stay in step. A release that follows the press too quickly is delayed, so the press
 * stays visible for a minimum time.
 */
package com.obmebex.gdx.widget;

import aurelienribon.tweenengine.Tween;

import app.input.touch.TouchActionListener;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.entity.SpriteEntity;
import app.tween.accessor.EntityAccessor;
import app.input.touch.GameTouch;

/**
 * <浅按钮>
 */
public class ButtonEntity extends SpriteEntity implements TouchActionListener {
	/**
	 * 默认按下变暗程度
	 */
	public static final float DEFAULT_DIM_VALUE = 0.5f;
	
	/**
	 * Default length of the press tween in seconds; setClickScale also uses it for the release
	 * tween.
	 */
	public static final float DURATION_DEFAULT_SCALE_DOWN = 0.075f;
	/**
	 * Shortest press, in seconds, that is shown before the release takes effect.
	 */
	public static final float DURATION_MIN_PRESS_DOWN = 0.1f;
	
	/**
	 * 点击时候禁用时间
	 */
	public static final float DURATION_CLICK_DISABLE = 0.25f;

	static final String TAG = "ButtonEntity";

	// 弹起图片
	private transient Sprite upImage;

	// 按下图片
	private transient Sprite downImage;

	// 按下是否暗淡
	private transient boolean dimEnabled;

	private transient float dimValue = DEFAULT_DIM_VALUE;

	// 按下是否变小
	private transient boolean scaleEnabled;

	private transient float pressDuration;

	private transient float pressScale;

	private transient float releaseDuration;

	private transient float scaleDuration;

	private transient float clickDisableDuration = DURATION_CLICK_DISABLE;
	
	// 回调
	private transient Runnable releaseCallback;

	// 按钮状态
	private transient boolean pressed;

	private transient long pressTime;

	private transient long releaseTime;

	private transient long lastClickTime;

	/**
	 * 构造器
	 * 
	 * @param x
	 * @param y
	 * @param upImage
	 * @param downImage
	 */
	public ButtonEntity(float x, float y, Sprite upImage, Sprite downImage) {
		// The up image becomes the starting sprite, so the button is first drawn released.
		super(x, y, upImage);
		this.upImage = upImage;
		this.downImage = downImage;

		dimEnabled = false;
	}

	public ButtonEntity(Sprite upImage, Sprite downImage) {
		this(0, 0, upImage, downImage);
	}

	public ButtonEntity(float x, float y, TextureRegion upRegion, TextureRegion downRegion) {
		this(x, y, new Sprite(upRegion), new Sprite(downRegion));
	}

	public ButtonEntity(TextureRegion upRegion, TextureRegion downRegion) {
		this(0, 0, upRegion, downRegion);
	}

	public ButtonEntity(float x, float y, Sprite upImage) {
		// The down image is a copy of the up image, so a press only shows through dimming or
		// scaling.
		this(x, y, upImage, new Sprite(upImage));
	}

	public ButtonEntity(Sprite upImage) {
		this(0, 0, upImage);
	}

	public ButtonEntity(float x, float y, TextureRegion upRegion) {
		this(x, y, new Sprite(upRegion));
	}

	public ButtonEntity(TextureRegion upRegion) {
		this(0, 0, upRegion);
	}

	public ButtonEntity(SpriteEntity entity) {
		this(entity.getX(), entity.getY(), entity.getSprite());
	}

	public ButtonEntity() {
		this(new Sprite());
	}

	@Override
	public void setRegion(TextureRegion region, int width, int height) {
		super.setRegion(region, width, height);
		upImage.setRegion(region);
		downImage.setRegion(region);
	}

	public void setRegions(TextureRegion upRegion, TextureRegion downRegion, int width, int height) {
		// setRegion sets both images to the up region, and then the down image is overwritten;
		// reversing the order would lose the down region.
		setRegion(upRegion, width, height);
		upImage.setRegion(upRegion);
		downImage.setRegion(downRegion);
	}
	
	public void setDownRegion(TextureRegion region) {
		// A Sprite argument replaces the down image object itself, so later changes to that object
		// show on the button; any other region is copied into the current sprite.
		if (region instanceof Sprite) {
			downImage = (Sprite) region;
		} else {			
			downImage.setRegion(region);
		}
	}
	
	public void setUpRegion(TextureRegion region) {
		if (region instanceof Sprite) {
			upImage = (Sprite) region;
		} else {			
			upImage.setRegion(region);
		}
	}

	public Sprite getUpImage() {
		return upImage;
	}

	public void setUpImage(Sprite upImage) {
		this.upImage = upImage;
	}

	public Sprite getDownImage() {
		return downImage;
	}

	public void setDownImage(Sprite downImage) {
		this.downImage = downImage;
	}

	/**
	 * 按下做变暗处理
	 * 
	 * @param dimValue
	 *            变暗程度(0-1)：按下时 RGB 乘以 1 - dimValue，透明度不变；1 表示不变暗
	 */
	public void setDimValue(float dimValue) {
		// A value of exactly 1 turns dimming off and keeps the previously stored value.
		if (dimValue != 1) {
			dimEnabled = true;
			this.dimValue = dimValue;
		} else {
			dimEnabled = false;
		}
	}
	
	public void setClickDisableDuration(float clickDisableDuration) {
		this.clickDisableDuration = clickDisableDuration;
	}
	
	public float getClickDisableDuration() {
		return clickDisableDuration;
	}

	/**
	 * 按下变小
	 * 
	 * @param pressScale
	 *            按钮变小比例，1代表不变小(0-1之间)
	 * @param pressDuration
	 *            按钮按下形变时间
	 * @param releaseDuration
	 *            按钮弹起形变时间
	 */
	public void pressAnimate(float pressScale, float pressDuration, float releaseDuration) {
		this.pressAnimate(pressScale, pressDuration, releaseDuration, null);
	}
	
	public void pressAnimate(float pressScale, float releaseDuration) {
		this.pressAnimate(pressScale, DURATION_DEFAULT_SCALE_DOWN, releaseDuration);
	}

	/**
	 * 按下变小带回调
	 * 
	 * @param pressScale
	 *            按钮变小比例，1代表不变小(0-1之间)
	 * @param pressDuration
	 *            按钮按下形变时间
	 * @param releaseDuration
	 *            按钮弹起形变时间
	 */
	public void pressAnimate(float pressScale, float pressDuration, float releaseDuration, Runnable releaseCallback) {
		// A scale of 1 turns shrinking off and leaves the durations unchanged; the callback is
		// stored either way, but onRelease only runs it while shrinking is on.
		if (pressScale != 1) {
			scaleEnabled = true;
			this.pressScale = pressScale;
			this.pressDuration = pressDuration;
			this.releaseDuration = releaseDuration;
		} else {
			scaleEnabled = false;
		}

		this.releaseCallback = releaseCallback;
	}
	
	public void pressAnimate(float pressScale, float releaseDuration, Runnable releaseCallback) {
		this.pressAnimate(pressScale, 0.075f, releaseDuration, releaseCallback);
	}

	/**
	 * 按钮释放回调处理
	 */
	private void onRelease() {
		pressed = false;
		if (scaleEnabled) {
			// Killing the press tween first keeps it from fighting the release tween over the
			// scale.
			getScene().getTweenManager().killTarget(this);
			Tween.to(this, EntityAccessor.SCALE, releaseDuration).target(1).start(getScene().getTweenManager());
			// The callback runs right after the release tween starts, not when it ends.
			if (releaseCallback != null) {
				releaseCallback.run();
			}
		}
	}
	
	/**
	 * 按下变小，按下和弹起都用默认时长
	 * 
	 * @param clickScale
	 *            按钮变小比例，1代表不变小(0-1之间)
	 */
	public void setClickScale(float clickScale) {
		this.pressAnimate(clickScale, DURATION_DEFAULT_SCALE_DOWN, DURATION_DEFAULT_SCALE_DOWN);
	}
	
	public void setScaleDuration(float duration) {
		this.scaleDuration = duration; 
	}

	@Override
	public void onTouchAction(int code, float x, float y) {
		long currentTime = System.currentTimeMillis();
		float duration = (currentTime - lastClickTime) / 1000f;
		// Touches that arrive within clickDisableDuration seconds of lastClickTime are dropped,
		// and this check comes before the enabled check.
		if (duration < this.clickDisableDuration) {
			return;
		}
		
		if (!enabled) {
			return;
		}
		
		if (code == GameTouch.ACTION_DOWN) {
			pressTime = System.currentTimeMillis();
			releaseTime = -1;
			pressed = true;

			if (scaleEnabled) {
				// Resetting to full size makes each press start from scale 1, even if a release
				// tween was still running.
				this.setScale(1);
				getScene().getTweenManager().killTarget(this);
				Tween.to(this, EntityAccessor.SCALE, pressDuration).target(pressScale).start(getScene().getTweenManager());
			}
		} else if (code == GameTouch.ACTION_UP) {
			releaseTime = System.currentTimeMillis();

			// 如果按下和释放时间都很接近，为了让用户感觉到按钮按下，手动有一个持续时间
			if ((releaseTime - pressTime) / 1000f < DURATION_MIN_PRESS_DOWN) {
				final long startTime = pressTime;
				final long finishTime = releaseTime;
				getScene().schedule(new Timer.Task() {
					@Override
					public void run() {
						onRelease();
					}
				}, DURATION_MIN_PRESS_DOWN - (finishTime - startTime) / 1000f);
			} else {
				onRelease();
			}
		}
	}

	@Override
	public void draw(Batch batch) {
		// The sprite field is reassigned on every draw, so the pressed flag alone decides which
		// image is shown.
		if (pressed) {
			sprite = downImage;
		} else {
			sprite = upImage;
		}

		if (dimEnabled && pressed) {
			// Dimming tints the sprite: a dimValue of 0.3 draws it with each RGB channel at 0.7
			// and full alpha.
			float color = 1 - dimValue;
			sprite.setColor(new Color(color, color, color, 1));
			super.draw(batch);
			sprite.setColor(new Color(1, 1, 1, 0));
		} else {
			super.draw(batch);
		}
	}
}
