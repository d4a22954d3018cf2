package com.obmebex.gdx.animation;

/**
 * 与 {@link AnimationListener} 相同：所有回调默认不处理，子类只重写需要的。
 */
public abstract class AnimationAdapter extends AnimationListener {
}
