package app.drawable;

/**
 * Specifies an interface for implementing animatable actors.
 */
public interface Animation2 extends Drawable {

	/**
	 * Whether playing on for delta would reach the end of the duration.
	 */
	abstract boolean willFinish(float delta);

	abstract float getTime();

	abstract void update(float delta);

	abstract void pause();

	abstract void play();

	abstract int getLoopCount();

	abstract void setLoopCount(int loopcount);

	abstract void setTime(float time);

	abstract void setPremultipliedAlpha(boolean premultipliedAlpha);

	abstract boolean isPremultipliedAlpha();

	abstract float getPlaybackRate();

	abstract boolean isPaused();

	abstract boolean isPlaying();

	abstract void setLoopGap(float gap);

	abstract float getDuration();

	abstract void stop();

	abstract void rewind();

	abstract float getLoopGap();

	abstract void setPlaybackRate(float rate);
}
