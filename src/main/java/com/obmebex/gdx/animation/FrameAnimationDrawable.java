/*
 * A sprite that shows one frame of a FrameAnimation, picked from time that update accumulates.
 * Playback is shown only while playing is set and the accumulated time has passed the start time
 * set by setTime; before that, frame 0 is drawn. The total play time from getDuration stretches
 * one cycle over loopCount extra repeats plus a loopGap pause after each repeat. setPlayMode
 * resets loopCount, so call setLoopCount after it. play, pause and stop only flip the playing and
 * paused flags, and update reads those flags.
 */
package com.obmebex.gdx.animation;

import app.drawable.Animation2;
import app.drawable.sprite.DrawableSprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.config.GameConfig;

/**
 * 序列帧图像
 */
public class FrameAnimationDrawable extends DrawableSprite implements
		Animation2 {
	
	/**
	 * Log tag for update's draw-order debug output.
	 */
	static final String TAG = FrameAnimationDrawable.class.getSimpleName();
	/**
	 * 无限循环
	 */
	public final static int LOOP_FOREVER = Integer.MAX_VALUE;
	/**
	 * Frame duration that counts as playback rate 1; setPlaybackRate(2) sets 0.03s per frame, and
	 * getPlaybackRate divides this value by the current frame duration.
	 */
	public final static float BASE_FRAME_DURATION = 0.06f;

	/**
	 * Seconds added up by update since the last fresh play; compared with time to decide whether
	 * playback has begun.
	 */
	protected float stateTime;
	/**
	 * 开始播放的时间。 这允许您在延迟后播放动画。
	 */
	private float time;
	/**
	 * Pause in seconds after each cycle; update shows the first frame while it lasts.
	 */
	private float loopGap;

	/**
	 * 是否播放最后一帧。 播放动画在最后一帧结束
	 */
	private boolean holdLastFrame = true;

	/**
	 * Repeats after the first cycle: 0 plays once, and LOOP_FOREVER makes getDuration unbounded.
	 * setPlayMode overwrites it.
	 */
	private int loopCount;
	protected boolean premultipliedAlpha = false;
	protected Boolean playing = false;
	protected Boolean paused = false;

	private FrameAnimation frameAnimation;

	/**
	 * 构造函数
	 */
	public FrameAnimationDrawable(FrameAnimation frameAnimation) {
		super();
		this.frameAnimation = frameAnimation;
		// Shows the first key frame at once when there is one; the NORMAL default then also sets
		// loopCount to 0.
		if (frameAnimation != null) {
			if (frameAnimation.getKeyFrames().length > 0) {
				setRegion(frameAnimation.getKeyFrames()[0]);
			}
		}
		setPlayMode(Animation.PlayMode.NORMAL);
	}

	/**
	 * One cycle of the wrapped animation, which is frame duration times frame count.
	 */
	public float getFrameSpan() {
		return getCycleDuration();
	}

	@Override
	public int getLoopCount() {
		return loopCount;
	}

	@Override
	public void rewind() {
		if (loopCount > 0) {
			// With start time 0, a span of 1 and a gap of 0.5, a stateTime of 3.1 has played (int)(3.1
			// / 1.5) = 2 periods, so a loopCount of 3 leaves 1.
			loopCount = loopCount - (int) ((stateTime - time) / (getFrameSpan() + loopGap));
		}
	}

	@Override
	public boolean isPremultipliedAlpha() {
		return premultipliedAlpha;
	}

	/**
	 * 获取当前帧。
	 * 
	 * @return 返回指定时间Drawable。
	 */
	public TextureRegion getFrame(float duration) {
		// Whether the result loops is decided by the wrapped animation's play mode.
		return frameAnimation.getKeyFrame(duration);
	}

	public int getFrameIndexAt(float deltaTime) {
		return frameAnimation.getKeyFrameIndex(deltaTime);
	}


	@Override
	public void update(float stateTime) {
		TextureRegion draw = null;

		// The argument is added as a time step, so callers pass the time since the last update.
		this.stateTime += stateTime;

		if (GameConfig.logDebug && GameConfig.logDrawOrder) {
			Gdx.app.log(TAG, "change animation, time passed:" + this.stateTime
					+ ", delta time:" + stateTime);
		}

		if (playing && this.stateTime > time) {
			// we calculate the frame we want to display base on the loopGap
			// so if our animation is not started, it will always render 
            // the first frame

			float span = getFrameSpan();			
			float duration = getDuration();
			// Time since the delayed start; once it reaches getDuration, playback ends.
			float ourTime = this.stateTime - time;
						
			if (ourTime < duration) {
				if (loopGap == 0){
					// NORMAL and REVERSED would stop on their end frame after one cycle, so the
					// time is wrapped into one span (span 1, ourTime 2.3 gives 0.3); looping modes
					// get the raw time.
					draw = getFrame(getPlayMode() == Animation.PlayMode.NORMAL || getPlayMode() == Animation.PlayMode.REVERSED ? ourTime % span : ourTime);
				}else {					
					// play from the beginning 
					float delta = ourTime - (loopGap + span) * (int) (ourTime / (span + loopGap));				
					
					// if loopGap > 0 and we need to wait
					if (delta < span) {
						// With span 1 and gap 0.5, ourTime 3.2 gives (int)(3.2/1.5) = 2 and delta
						// 0.2, so the frame at 0.2 is shown; ourTime 2.7 gives delta 1.2, which is
						// past the span, so the first frame is held through the gap.
						draw = getFrame(delta);
					} else {
						draw = getFrame(0.0f);
					}
				}				
			} else {
				playing = false;
				// when finished, show the last frame if holdLastFrame is set,
				// otherwise the first frame
				draw = holdLastFrame ? frameAnimation.getKeyFrames()[frameAnimation.getKeyFrames().length - 1] : frameAnimation.getKeyFrames()[0];
			}
		} else {
			// 如果我们仍然没有启动，我们显示的是第一帧
			draw = getFrame(0.0f);
		}

		setRegion(draw);

	}

	@Override
	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;

	}

	@Override
	public boolean willFinish(float duration) {
		// True when advancing by duration more would pass getDuration, so a caller can react one
		// step before update ends playback.
		return playing && ((stateTime - time) + duration > getDuration());
	}

	@Override
	public void setTime(float t) {
		this.time = t;
	}

	@Override
	public boolean isPaused() {
		return paused;

	}

	public float getCycleDuration() {
		return frameAnimation.getAnimationDuration();
	}

	@Override
	public void setPlaybackRate(float amount) {

		// A rate of 2 gives 0.03s per frame; a rate of 0 makes the float division produce an
		// infinite frame duration.
		setFrameDuration(BASE_FRAME_DURATION / amount);
	}

	@Override
	public float getPlaybackRate() {
		return BASE_FRAME_DURATION / getFrameDuration();
	}

	public Animation.PlayMode getPlayMode() {
		return frameAnimation.getPlayMode();
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void pause() {
		paused = true;
		playing = false;
	}

	@Override
	public void play() {
		// A fresh play starts the clock at zero. After pause has set paused, play resumes
		// without resetting stateTime.
		if (!paused) {
			paused = false;
			playing = true;
			stateTime = 0;
		} else {
			paused = false;
			playing = true;
		}

	}

	@Override
	public float getTime() {
		return time;
	}
	
	public TextureRegion getKeyFrame(float time,
			boolean looping) {
		return frameAnimation.getKeyFrame(time, looping);
	}

	@Override
	public void setLoopGap(float loopGap) {
		this.loopGap = loopGap;

	}

	@Override
	public float getLoopGap() {
		return loopGap;
	}
	
	public void setFrameDuration(float duration){
		frameAnimation.setFrameDuration(duration);
	}

	@Override
	public float getDuration() {
		// With a frame time of 1, loopCount 2 and a loopGap of 0.5, the duration is 1 * 3 + 0.5 * 2 =
		// 4.
		if (loopCount == LOOP_FOREVER) {
			// Float.MAX_VALUE keeps update's ourTime < duration test true, so playback never ends.
			return Float.MAX_VALUE;

		} else if (loopCount > 0) {
			return (frameAnimation.getAnimationDuration() * (loopCount + 1))
					+ loopGap * loopCount;

		} else {
			// A loopCount of 0 or below plays exactly one cycle.
			return frameAnimation.getAnimationDuration();
		}
	}

	@Override
	public void stop() {
		playing = paused = false;
		// Shows the first frame at once without waiting for an update; stateTime is kept until the
		// next fresh play resets it.
		setRegion(frameAnimation.getKeyFrame(0.0f));
	}

	/**
	 * @return 是否播放最后一帧。
	 */
	public boolean isHoldLastFrame() {
		return holdLastFrame;
	}

	public float getFrameDuration() {
		return frameAnimation.getFrameDuration();
	}

	public TextureRegion[] getFrames() {
		return frameAnimation.getKeyFrames();
	}


	/**
	 * 获取动画。
	 * 
	 * @return 动画。
	 */
	public FrameAnimation getFrameAnimation() {
		return frameAnimation;
	}


	@Override
	public void setPremultipliedAlpha(boolean premultipliedAlpha) {
		this.premultipliedAlpha = premultipliedAlpha;
	}

	public void setHoldLastFrame(boolean holdLastFrame) {
		this.holdLastFrame = holdLastFrame;
	}

	@Override
	public void draw(Batch batch) {
		if (premultipliedAlpha) {
			// 获取当前状态
			int oldBlendSrc = batch.getBlendSrcFunc();
			int oldBlendDst = batch.getBlendDstFunc();

			// Premultiplied colours already carry alpha, so the source factor must be ONE. The old
			// factors are read first so they can be restored after the draw.
			batch.setBlendFunction(GL20.GL_ONE, oldBlendDst);
			super.draw(batch);

			// 恢复之前的状态
			batch.setBlendFunction(oldBlendSrc, oldBlendDst);
		} else {
			super.draw(batch);
		}
	}

	/**
	 * 设置帧顺序。
	 */
	public void setPlayMode(Animation.PlayMode playMode) {
		// NORMAL and REVERSED play once, and every other mode, including ping-pong and random,
		// becomes endless; any earlier setLoopCount value is lost.
		if (playMode == Animation.PlayMode.NORMAL || playMode == Animation.PlayMode.REVERSED) {
			loopCount = 0;
		} else {
			loopCount = LOOP_FOREVER;
		}
		frameAnimation.setPlayMode(playMode);
	}

	@Override
	public void flip(boolean x, boolean y) {
		TextureRegion[] frames = frameAnimation.getKeyFrames();
		for (int i = 0; i < frames.length; i++) {
			// Flips each key frame region in place, not the sprite, so later setRegion calls keep
			// the flip.
			frames[i].flip(x, y);
		}
	}

	/**
	 * @return 当前帧的宽度
	 */
	public float getFrameWidth() {
		// Size of the region set by the last update or stop, which may change from frame to frame.
		return getRegionWidth();
	}

	/**
	 * @return 当前帧的高度
	 */
	public float getFrameHeight() {
		return getRegionHeight();
	}

	/**
	 * @return 累积的播放时间
	 */
	public float getFrameStateTime() {
		return stateTime;
	}

	public void setFrameStateTime(float stateTime) {
		// Moves playback to this point on the next update without touching playing or paused.
		this.stateTime = stateTime;
	}

	/**
	 * 设置播放方向，保持循环与否不变：NORMAL 与 REVERSED、LOOP 与 LOOP_REVERSED 互换；
	 * 其他播放模式没有方向，不变。
	 *
	 * @param reversed true 反向播放
	 */
	public void setReversed(boolean reversed) {
		// Unlike setPlayMode, this leaves loopCount untouched.
		Animation.PlayMode playMode = frameAnimation.getPlayMode();
		if (reversed) {
			if (playMode == Animation.PlayMode.NORMAL) {
				frameAnimation.setPlayMode(Animation.PlayMode.REVERSED);
			} else if (playMode == Animation.PlayMode.LOOP) {
				frameAnimation.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
			}
		} else {
			if (playMode == Animation.PlayMode.REVERSED) {
				frameAnimation.setPlayMode(Animation.PlayMode.NORMAL);
			} else if (playMode == Animation.PlayMode.LOOP_REVERSED) {
				frameAnimation.setPlayMode(Animation.PlayMode.LOOP);
			}
		}
	}

	/**
	 * @return 序列帧是否已播放到最后一帧（从开始播放的时间算起）
	 */
	public boolean isAnimationFinished() {
		// Measured from the delayed start and judged by the wrapped animation's play mode alone,
		// ignoring loopCount and loopGap.
		return frameAnimation.isAnimationFinished(stateTime - time);
	}
}
