package app.drawable;

/**
 * Specifies an interface for implementing animatable actors.
 */
public interface Animation2 extends Drawable {

	/**
	 * Playback control for timed content; time and duration share one unit, and progress is
	 * derived from them.
	 */
	abstract boolean seekTo(float time);

	abstract float getTime();

	abstract void update(float delta);

	abstract void pause();

	abstract void play();

	abstract int getFrameIndex();

	abstract void setLoopCount(int loopcount);

	abstract void setTime(float time);

	abstract void setLooping(boolean looping);

	abstract boolean isLooping();

	abstract float getPlaybackRate();

	abstract boolean isFinished();

	abstract boolean isPlaying();

	abstract void setVolume(float volume);

	abstract float getDuration();

	abstract void stop();

	abstract void rewind();

	abstract float getProgress();

	/**
	 * 按播放速率调整进度 (AnimationEntity.setPlaybackRate)
	 */
	abstract void setProgress(float rate);
}
