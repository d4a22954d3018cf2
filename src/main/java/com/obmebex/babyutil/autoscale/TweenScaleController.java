/*
 * Places and sizes views inside a FrameLayout in design units and drives tween engine animations
 * on them. The constructor registers a ViewTweenAccessor for View, so tweened values pass through
 * this controller's normalized getters and setters. updateScreenSize must be called before placing
 * views, because it sets the per-axis scales and the smaller uniform scale. Positions use the
 * per-axis scale plus the offset, sizes use the uniform scale, and start runs a background ticker
 * that posts tween updates to the layout's UI thread.
 */
package com.obmebex.babyutil.autoscale;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.obmebex.babyutil.util.ScreenUtil;

public class TweenScaleController {

    private FrameLayout frameLayout;

    private int screenWidth;
    private int screenHeight;

    private float scaleX;
    private float scaleY;

    private int offsetX;
    private int offsetY;

    private float minScale;

    private TweenManager tweenManager;
    /**
     * Written by the caller's thread and read by the tick thread, hence volatile.
     */
    private volatile boolean running;
    private volatile Thread tickThread;

    public TweenScaleController(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
        // Tween.registerAccessor is a static registry keyed by class, so the controller
        // constructed most recently serves every View tween.
        Tween.registerAccessor(View.class, new ViewTweenAccessor(this));
        tweenManager = new TweenManager();
    }

    public void start() {
        running = true;
        Thread thread = new Thread(new Runnable() {
            // Minus one means no previous frame: the first pass only records the time, and updates
            // begin on the second pass.
            private long lastFrameTime = -1;

            @Override
            public void run() {
                while (running && tickThread == Thread.currentThread()) {
                    if (lastFrameTime > 0) {
                        final long currentTime = System.currentTimeMillis();
                        // Elapsed time is measured from the clock, not assumed to be 16 ms, so the
                        // deltas add up to real time even when a sleep overruns.
                        final float deltaSeconds = (currentTime - lastFrameTime) / 1000f;
                        // Tweens are advanced on the UI thread
                        frameLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                tweenManager.update(deltaSeconds);
                            }
                        });
                        lastFrameTime = currentTime;
                    } else {
                        lastFrameTime = System.currentTimeMillis();
                    }
                    // An interrupt is swallowed; the loop then checks running and tickThread
                    // again.
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {}
                }
            }
        });
        // Assigned before start so the new thread passes its loop check and any older thread sees
        // that it has been replaced.
        tickThread = thread;
        thread.start();
    }

    /**
     * The thread stops after its current sleep; start() again makes a new thread, and an older
     * thread ends once a newer one has been started.
     */
    public void stop() {
        running = false;
    }

    public void updateScreenSize(int designWidth, int designHeight, boolean hasNavigationBar) {
        Point point = new Point();
        if (hasNavigationBar) {
            ScreenUtil.getRealScreenSize(point);
        } else {
            ScreenUtil.getScreenSize(point);
        }

        screenWidth = point.x;
        screenHeight = point.y;

        // A landscape design on a screen reported as portrait is treated as landscape: 1080x1920
        // becomes 1920x1080. A portrait design on a landscape screen is not swapped.
        if (designWidth > designHeight && screenWidth < screenHeight) {
            screenWidth = point.y;
            screenHeight = point.x;
        }

        // Offsets are not derived here; they stay zero unless setOffset is called.
        scaleX = screenWidth / (float)designWidth;
        scaleY = screenHeight / (float)designHeight;

        // Example: screen 1920x1080 and design 1280x800 give scaleX 1.5 and scaleY 1.35, so
        // minScale is 1.35.
        if (scaleX > scaleY) {
            minScale = scaleY;
        } else {
            minScale = scaleX;
        }
    }

    public void updateScreenSize(int designWidth, int designHeight) {
        updateScreenSize(designWidth, designHeight, false);
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setNormalizedX(View view, float x) {
        // Design x to pixels: x 100 with scaleX 1.5 and offsetX 0 gives 150.
        view.setX(x * scaleX + offsetX);
    }

    public void setNormalizedY(View view, float y) {
        view.setY(y * scaleY + offsetY);
    }

    public void setNormalizedPosition(View view, float x, float y) {
        setNormalizedX(view, x);
        setNormalizedY(view, y);
    }

    public void setNormalizedWidth(View view, float width) {
        // The view must carry FrameLayout.LayoutParams; any other params type throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
        layoutParams.width = (int)(width * minScale);
        view.requestLayout();
    }

    public void setNormalizedHeight(View view, float height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
        layoutParams.height = (int)(height * minScale);
        view.requestLayout();
    }

    public float getNormalizedX(View view) {
        // Inverse of setNormalizedX, so a tween reading a start value gets it in design units.
        return (view.getX() - offsetX) / scaleX;
    }

    public float getNormalizedY(View view) {
        return (view.getY() - offsetY) / scaleY;
    }

    public float getNormalizedWidth(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
        // Reads the requested layout width, not the measured one, so it returns what
        // setNormalizedWidth stored, divided back.
        return layoutParams.width / minScale;
    }

    public float getNormalizedHeight(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
        return layoutParams.height / minScale;
    }

    public void placeView(View view, int x, int y, int width, int height, boolean keepAspectRatio) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
        // With top gravity FrameLayout places the child at the top-left, and setX/setY then supply
        // the position.
        layoutParams.gravity = Gravity.TOP;

        setNormalizedX(view, x);
        setNormalizedY(view, y);

        // With the scales above, a 100x100 design size becomes 135x135 when keeping the aspect
        // ratio, and 150x135 when not.
        if (keepAspectRatio) {
            layoutParams.width = (int)(width * minScale);
            layoutParams.height = (int)(height * minScale);
        } else {
            layoutParams.width = (int)(width * scaleX);
            layoutParams.height = (int)(height * scaleY);
        }

        // Changes to the params take effect on the next layout pass, which is requested here.
        view.requestLayout();
    }
}
