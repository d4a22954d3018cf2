package com.obmebex.gdx.animation;

/**
 * 播放完成监听，重写 onComplete。与 {@link AnimationListener} 的结束回调是同一个。
 */
public abstract class AnimationCompleteListener extends AnimationListener {
}
