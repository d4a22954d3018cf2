package app.tween.factory;

import aurelienribon.tweenengine.equations.Quart;

import app.tween.actions.FadeTween;
import app.tween.actions.OpacityTween;
import game.tween.effect.SlideTween;

import app.tween.EntityTween;

import com.obmebex.gdx.entity.Entity;

public class TweenFactory {

    /**
     * fromDirection is passed on unchanged. It is not checked against the DIRECTION_ constants
     * here.
     */
    public static EntityTween createSlide(Entity target, int fromDirection, float duration) {
        return new SlideTween(target)
                .fromDirection(fromDirection)
                .duration(duration)
                .ease(Quart.OUT);
    }

    /**
     * The end value is read from the target's rotation when this is called, not when the tween
     * plays.
     */
    public static EntityTween createFade(Entity target, float startValue,  float duration) {
        return new FadeTween(target)
                .setEndValue(target.getRotation())
                .setStartValue(startValue)
                .duration(duration)
                .ease(Quart.OUT);
    }

    /**
     * The end value is the alpha at call time. A later alpha change before playback isn't picked
     * up.
     */
    public static EntityTween createOpacity(Entity target, float startValue,  float duration) {
        return new OpacityTween(target)
                .setEndValue(target.getAlpha())
                .setStartValue(startValue)
                .duration(duration)
                .ease(Quart.OUT);
    }
}
