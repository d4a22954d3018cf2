package com.obmebex.gdx.animation;

/**
 * 播放结束监听，重写 onEnd（或 onAnimationEnd）。
 * <p/>
 * 可用 AnimationEntity.setEndListener 注册（停止播放之后调用），也可用 addListener 注册（播放到头时调用）。
 */
public abstract class AnimationEndListener extends AnimationListener {
}
