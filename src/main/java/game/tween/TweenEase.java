/*
 * Gives two gravity easing curves for a bounce. FALL speeds up from rest and RISE slows to a stop;
 * each maps time t in 0..1 to progress in 0..1, reaching 0 at t=0 and 1 at t=1.
 */
package game.tween;

import aurelienribon.tweenengine.TweenEquation;

/**
 * 模拟重力的缓动，BounceTween 用来做下落和弹起。
 * 匀加速运动的位移与时间的平方成正比。
 */
public class TweenEase {

    /**
     * 下落：从静止开始加速，t 时刻的进度为 t²
     */
    public static final TweenEquation FALL = new TweenEquation() {
        @Override
        public float compute(float t) {
            // At t=0.5 the progress is 0.25, so half the time covers only a quarter of the
            // distance.
            return t * t;
        }

        @Override
        public String toString() {
            return "TweenEase.FALL";
        }
    };

    /**
     * 弹起：减速直到最高点速度为 0，是下落曲线倒过来，进度为 1 - (1 - t)²
     */
    public static final TweenEquation RISE = new TweenEquation() {
        @Override
        public float compute(float t) {
            // At t=0.5 the progress is 1 - 0.25 = 0.75, which mirrors FALL.
            return 1 - (1 - t) * (1 - t);
        }

        @Override
        public String toString() {
            return "TweenEase.RISE";
        }
    };
}
