/*
 * Lets a libGDX texture-region animation be built from a plain frame array or from a libGDX Array,
 * which is first copied into a TextureRegion array and passed to the array constructor.
 */
package com.obmebex.gdx.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class FrameAnimation extends Animation<TextureRegion> {

	/***
	 * 创建新的序列帧动画
	 * 
	 * @param frameDuration
	 *            播放时动画帧的持续时间
	 * @param keyFrames
	 *            用来做动画的序列
	 */
	public FrameAnimation(float frameDuration, TextureRegion[] keyFrames) {
		super(frameDuration, keyFrames);
	}

	public FrameAnimation(float frameDuration, Array<? extends TextureRegion> frames) {
		this(frameDuration, frames.toArray(TextureRegion.class));
	}
}
