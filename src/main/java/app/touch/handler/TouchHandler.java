package app.touch.handler;

import app.input.touch.TouchListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.entity.Entity;
import app.input.touch.GameTouch;

/**
 * 触摸处理类
 * 继承自{@link TouchListener}再做了支持链式连接的子类
 * 子类需要实现{@link #onPress(Entity, int, float, float)}和{@link #onRelease(Entity, int, float, float)}
 */
public abstract class TouchHandler implements TouchListener {
    static final String TAG = "OnTouchHandler";

    private transient long pressTime;
    private transient long releaseTime;

    private float holdDelay = 0;
    private float cooldown = 0;

    private transient long lastFireTime;
    private TouchHandler next;

    @Override
    public void onTouch(final Entity entity, final int state, final float x, final float y) {
        // Seconds since the last onRelease fired; lastFireTime starts at 0, so the first touch is
        // never in cooldown.
        float currentTime = (System.currentTimeMillis() - lastFireTime) / 1000f;
        // 检查是否处于冷却中
        if( currentTime < cooldown) {
            if(GameConfig.verbose) Gdx.app.log(TAG, "touch handler is temporarily disabled");
            return;
        }

        if (state == GameTouch.ACTION_DOWN) {
            pressTime = System.currentTimeMillis();
            // Clears the previous release so every press starts with no recorded release.
            releaseTime = -1;
            onPress(entity, state, x, y);
        } else if (state == GameTouch.ACTION_DRAG) {
            onHold(entity, state, x, y);
        } else if (state == GameTouch.ACTION_UP) {
            final long currentTimeForCheck = System.currentTimeMillis(), startTime = pressTime;
            releaseTime = currentTimeForCheck;
            final float delay = holdDelay;
            // Hold too short: onRelease is scheduled for the remaining time. For example,
            // holdDelay 0.2 with a 0.05 s press gives a delay of 0.15 s.
            if (((currentTimeForCheck - startTime) / 1000.0f) < delay) {
                // 在holdDelay秒内松开时，延迟到holdDelay秒结束时再触发，避免过快的操作
                entity.getScene().schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        onRelease(entity, state, x, y);
                        // Cooldown is measured from when onRelease actually runs, including any
                        // delay.
                        lastFireTime = System.currentTimeMillis();
                    }
                }, delay - ((currentTimeForCheck - startTime) / 1000.0f));
            } else {
                onRelease(entity, state, x, y);
                lastFireTime = System.currentTimeMillis();
            }
        }
        // next is told about a release at once, even if this handler's own onRelease was delayed.
        if(next != null) {
            next.onTouch(entity, state, x, y);
        }
    }

    /**
     * 设置监听触发后的冷却时间
     * @param cooldown 冷却时间，触发后在冷却时间内不再响应
     */
    public TouchHandler setCooldown(float cooldown) {
        this.cooldown = cooldown;
        return this;
    }

    /**
     * 设置最短按压时间，以秒为单位，在此时间内松开时{@link #onRelease(Entity, int, float, float)}会延迟到时间结束时才触发
     * @param holdTime 最短按压时间，单位秒
     */
    public TouchHandler setHoldDelay(float holdTime) {
        this.holdDelay = holdTime;
        return this;
    }

    public float getHoldDelay() {
        return this.holdDelay;
    }

    public float getCooldown() {
        return cooldown;
    }

    /**
     * 设置下一个相应链
     * @param next 下一个链
     */
    public TouchHandler setNext(TouchHandler next) {
        this.next = next;
        return next;
    }

    /**
     * 判断相应是否需要继续处理
     * @return 可以继续则true，否则false
     */
    public boolean canHandle() {
        return true;
    }

    /**
     * 实现按压发生时的动作
     * @param entity 代表控件
     * @param i 触摸状态
     * @param v x坐标
     * @param v1 y坐标
     */
    public abstract void onPress(Entity entity, int i, float v, float v1);

    /**
     * 拖动时执行自定义动作
     * @param entity 代表控件
     * @param i 触摸状态
     * @param v x坐标
     * @param v1 y坐标
     */
    public void onHold(Entity entity, int i, float v, float v1) { }

    /**
     * 实现释放发生时的动作
     * @param entity 代表控件
     * @param i 触摸状态
     * @param v x坐标
     * @param v1 y坐标
     */
    public abstract void onRelease(Entity entity, int i, float v, float v1);
}
