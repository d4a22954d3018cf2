/*
 * Lays the minimum world size onto the screen with the chosen Scaling, then grows one world axis
 * so the scaled world fills the spare screen space, capped by the maximum world size when set.
 * Each update path writes the shared size fields and ends in applyViewport, which pushes them into
 * the viewport and centres the result; the last extension amount and axis are kept for the rotated
 * path.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

/**
 * 自定义的 Scaling 处理的viewport
 */
public class ScalingViewport extends com.badlogic.gdx.utils.viewport.ExtendViewport {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SWAPPED = 1;

    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;

    private int scalingMode = MODE_NORMAL;

    private Scaling scaling = Scaling.fit;
    private float extendedAxis;
    private float worldWidth, worldHeight;
    private float targetWidth, targetHeight;
    private float screenWidth, screenHeight;
    private float scaleDelta;

    public ScalingViewport(float minWorldWidth, float minWorldHeight, Scaling scaling) {
        super(minWorldWidth, minWorldHeight, 0, 0, new com.badlogic.gdx.graphics.OrthographicCamera());
        this.scaling = scaling;
    }

    public ScalingViewport(float minWorldWidth, float minWorldHeight, float maxWorldWidth, float maxWorldHeight, Scaling scaling) {
        super(minWorldWidth, minWorldHeight, maxWorldWidth, maxWorldHeight, new com.badlogic.gdx.graphics.OrthographicCamera());
        this.scaling = scaling;
    }

    public ScalingViewport(float minWorldWidth, float minWorldHeight, Scaling scaling, com.badlogic.gdx.graphics.Camera camera) {
        super(minWorldWidth, minWorldHeight, 0, 0, camera);
        this.scaling = scaling;
    }

    public void setScaling(Scaling scaling) {
        this.scaling = scaling;
    }

    /**
     * @param centerCamera true则将摄像头居中
     */
    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        // A portrait screen in normal mode, or a landscape one in swapped mode, takes the rotated
        // path; otherwise any scaling besides fillX and fillY is treated as fit.
        if ((scalingMode == MODE_NORMAL && screenHeight > screenWidth) || (scalingMode == MODE_SWAPPED && screenWidth > screenHeight)) {
            updateRotated(screenWidth, screenHeight, centerCamera);
        } else if(scaling == Scaling.fillX) {
            // 保证设计宽度
            updateScaleToWidth(screenWidth, screenHeight, centerCamera);
        } else if(scaling == Scaling.fillY) {
            // 保证设计高度
            updateScaleToHeight(screenWidth, screenHeight, centerCamera);
        } else {
            updateFit(screenWidth, screenHeight, centerCamera);
        }
    }

    /**
     * Computes no new extension: restores the minimum world, re-adds the last scaleDelta on the
     * last extended axis and fits that world into the screen. Before any extension scaleDelta is
     * zero, so the minimum world is fitted as is.
     */
    public void updateRotated(int screenWidth, int screenHeight, boolean centerCamera) {
        this.worldWidth = (int) getMinWorldWidth();
        this.worldHeight = (int) getMinWorldHeight();
        this.targetWidth = screenWidth;
        this.targetHeight = screenHeight;

        if (extendedAxis == AXIS_X) {
            this.worldWidth += this.scaleDelta;
        } else {
            this.worldHeight += this.scaleDelta;
        }

        Vector2 scaled = Scaling.fit.apply(worldWidth, worldHeight, screenWidth, screenHeight);

        this.screenWidth = (int) scaled.x;
        this.screenHeight = (int) scaled.y;

        applyViewport(centerCamera);
    }

    public void updateScaleToWidth(int screenWidth, int screenHeight, boolean centerCamera) {
        // The parent's layout runs first; applyViewport then overwrites its world size and screen
        // bounds with the values computed here.
        super.update(screenWidth, screenHeight, centerCamera);

        computeScreenSize(screenWidth, screenHeight, Scaling.fillX);
        extendHeight();

        applyViewport(centerCamera);
    }

    public void updateScaleToHeight(int screenWidth, int screenHeight, boolean centerCamera) {
        super.update(screenWidth, screenHeight, centerCamera);

        computeScreenSize(screenWidth, screenHeight, Scaling.fillY);
        extendWidth();

        applyViewport(centerCamera);
    }

    public void updateFit(int screenWidth, int screenHeight, boolean centerCamera) {
        super.update(screenWidth, screenHeight, centerCamera);

        computeScreenSize(screenWidth, screenHeight, Scaling.fit);

        // Fit leaves a gap on at most one axis. Example: minimum world 800x480 on 1024x768 scales
        // by 1.28 to 1024x614, so the height grows: 154 spare pixels are 120 world units, giving
        // an 800x600 world drawn at 1024x768.
        if (this.screenWidth < targetWidth) {
            extendWidth();
        } else if (this.screenHeight < targetHeight) {
            extendHeight();
        }

        applyViewport(centerCamera);
    }


    public void setScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
    }

    private void applyViewport(boolean centerCamera) {
        setWorldWidth(worldWidth);
        setWorldHeight(worldHeight);

        // Half of each leftover margin becomes the offset, centring the drawn area on the screen.
        setScreenBounds(
                (int) ((targetWidth - screenWidth) / 2),
                (int) ((targetHeight - screenHeight) / 2),
                (int) screenWidth, (int) screenHeight);

        apply(centerCamera);
    }

    // 宽度不变，把高度扩展到填满屏幕（不超过最大高度）
    private void extendHeight() {
        // sx is pixels per world unit, so spare screen height divided by it is extra world height.
        // Example: 800x480 on 1600x1200 with fillX scales to 1600x960, sx 2, giving 120 units, cut
        // to 60 if the maximum height is 540. A screen shorter than the scaled world gives a
        // negative delta, shrinking the height.
        float sx = screenWidth / worldWidth;
        scaleDelta = (targetHeight - screenHeight) / sx;
        if (getMaxWorldHeight() > 0) {
            scaleDelta = Math.min(scaleDelta, getMaxWorldHeight() - getMinWorldHeight());
        }
        worldHeight += (int) scaleDelta;
        screenHeight += (int) (scaleDelta * sx);

        extendedAxis = AXIS_Y;
    }

    // 高度不变，把宽度扩展到填满屏幕（不超过最大宽度）
    public void extendWidth() {
        // Mirrors extendHeight on the horizontal axis, using pixels per world unit vertically.
        float sy = screenHeight / worldHeight;
        scaleDelta = (targetWidth - screenWidth) / sy;
        if (getMaxWorldWidth() > 0) {
            scaleDelta = Math.min(scaleDelta, getMaxWorldWidth() - getMinWorldWidth());
        }
        worldWidth += (int) scaleDelta;
        screenWidth += (int) (scaleDelta * sy);

        extendedAxis = AXIS_X;
    }

    /**
     * Resets the world to its minimum size and stores the scaled size truncated to whole pixels,
     * discarding any earlier extension.
     */
    private void computeScreenSize(int stageWidth, int stageHeight, Scaling type) {
        this.targetWidth = stageWidth;
        this.targetHeight = stageHeight;

        worldWidth = getMinWorldWidth();
        worldHeight = getMinWorldHeight();
        Vector2 scaled = type.apply(worldWidth, worldHeight, targetWidth, targetHeight);
        this.screenWidth = (int) scaled.x;
        this.screenHeight = (int) scaled.y;
    }

    public float getExtendedAxis() {
        return extendedAxis;
    }

    public float getScaleDelta() {
        return this.scaleDelta;
    }

    public int getScalingMode() {
        return this.scalingMode;
    }

    public Scaling getScaling() {
        return scaling;
    }
}
