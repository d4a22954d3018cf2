/*
 * An invisible entity that only carries a position and a size; it neither updates nor draws
 * anything. While the explicit width or height is zero, it reports the positive layout width or
 * height instead.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

/**
 * 占位符，不可见，只是在对象上面挂一个坐标和大小
 */
public class PlaceholderEntity extends Entity {

    public PlaceholderEntity() {
    }

    public PlaceholderEntity(float x, float y) {
        setPosition(new Vector2(x, y));
    }

    @Override
    public float getWidth() {
        // Example: explicit width 0 and layout width 40 return 40. Explicit width 25 returns 25
        // whatever the layout width is.
        if (getLayoutWidth() > 0 && super.getWidth() == 0) {
            return getLayoutWidth();
        }
        return super.getWidth();
    }

    @Override
    public float getHeight() {
        if (getLayoutHeight() > 0 && super.getHeight() == 0) {
            return getLayoutHeight();
        }
        return super.getHeight();
    }

    /**
     * no implementations here
     */
    @Override
    public void update(float delta) {
        // for Placeholder there will be no implementations here.
    }

    @Override
    public void draw(Batch batch) {
        // a placeholder draws nothing.
    }

}
