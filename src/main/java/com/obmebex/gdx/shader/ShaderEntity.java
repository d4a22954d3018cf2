/*
 * Wraps a ShaderDrawable as an Entity so shader effects can sit among other entities. Before every
 * draw, the entity's position, size, rotation, alpha, pivot and scale are copied onto the
 * drawable. update() forwards the delta so the shader's time uniform advances, and zoom is only
 * passed through to the drawable.
 */
package com.obmebex.gdx.shader;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.entity.Entity;

/**
 * 使用shader渲染的组件
 */
public class ShaderEntity extends Entity {

    private ShaderDrawable mShaderDrawable;

    public ShaderEntity(ShaderDrawable shaderDrawable) {
        mShaderDrawable = shaderDrawable;
    }

    /**
     * A property is written only when it differs, so an unchanged entity makes no setter calls.
     * The pivot maps onto the sprite origin. The entity's single scale is applied to both axes, so
     * a drawable with scaleX 1 and scaleY 2 is reset to the entity's value on both.
     */
    private void updateShaderParams() {
        // 参数与相应变量同步
        if (mShaderDrawable.getX() != this.getX() || mShaderDrawable.getY() != this.getY()) {
            mShaderDrawable.setPosition(this.getX(), this.getY());
        }
        if (mShaderDrawable.getWidth() != this.getWidth() || mShaderDrawable.getHeight() != this.getHeight()) {
            mShaderDrawable.setSize(this.getWidth(), this.getHeight());
        }
        if (mShaderDrawable.getRotation() != this.getRotation()) {
            mShaderDrawable.setRotation(this.getRotation());
        }
        if (mShaderDrawable.getColor().a != this.getAlpha()) {
            mShaderDrawable.setAlpha(this.getAlpha());
        }
        if (mShaderDrawable.getPivotX() != this.getPivot().x || mShaderDrawable.getPivotY() != this.getPivot().y) {
            mShaderDrawable.setOrigin(this.getPivot().x, this.getPivot().y);
        }
        if (mShaderDrawable.getScaleX() != this.getScale() || mShaderDrawable.getScaleY() != this.getScale()) {
            mShaderDrawable.setScale(this.getScale());
        }
    }

    @Override
    public void draw(Batch batch) {
        // Syncing first means a move made between frames shows in this same frame.
        updateShaderParams();
        mShaderDrawable.draw(batch);
    }

    public float getZoom() {
        return mShaderDrawable.getZoom();
    }

    public void setZoom(float zoom) {
        mShaderDrawable.setZoom(zoom);
    }

    @Override
    public void update(float delta) {
        mShaderDrawable.update(delta);
    }
}
