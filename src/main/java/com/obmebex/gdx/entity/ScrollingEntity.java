/*
 * Draws a region repeated through TiledRegion and, while scrolling is on, shifts the tiles each
 * update by velocity times delta. The direction chooses the TiledRegion mode pair, and the scale
 * flag chooses between modes 1 and 2 on the axis that does not scroll.
 */
package com.obmebex.gdx.entity;

import app.graphics.util.TiledRegion;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class ScrollingEntity extends SpriteEntity {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int BOTH = 2;

    private Vector2 mVelocity;
    /**
     * 轴向
     */
    private int mDirection;

    /**
     * 另一轴向关联，填满
     */
    private boolean mScaleOtherDirection;

    /**
     * 是否是在动态的
     */
    private boolean mIsScrolling = true;

    /**
     * Field initializers run after the superclass constructor, so getSprite already returns the
     * sprite set up there. The cast requires that sprite to be a TiledRegion.
     */
    private TiledRegion mTiledSprite = (TiledRegion) getSprite();

    public ScrollingEntity(TextureRegion region, Vector2 velocity) {
        this(region, velocity, true);
    }

    public ScrollingEntity(TextureRegion region, Vector2 velocity,
                           boolean scaleToFitViewPort) {
        super(new TiledRegion(region));

        mVelocity = velocity;
        mScaleOtherDirection = scaleToFitViewPort;

        // direction
        if (velocity.x != 0 && velocity.y != 0) {
            mDirection = BOTH;
        } else if (mVelocity.x != 0) {
            mDirection = HORIZONTAL;
        } else if (mVelocity.y != 0) {
            mDirection = VERTICAL;
        }

        setDirection(mDirection);
    }

    public ScrollingEntity(TextureRegion region, int direction) {
        this(region, direction, true);
    }

    public ScrollingEntity(TextureRegion region, int direction, boolean scaleToFitViewPort) {
        super(new TiledRegion(region));
        // This constructor starts with zero velocity, so nothing scrolls until setVelocity
        // supplies a speed.
        mVelocity = new Vector2(0, 0);
        mDirection = direction;
        mScaleOtherDirection = scaleToFitViewPort;

        setDirection(direction);
    }

    /**
     * 停止滚动
     */
    public void stopScrolling() {
        mIsScrolling = false;
    }

    /**
     * 开始滚动
     */
    public void startScrolling() {
        mIsScrolling = true;
    }

    public int getDirection() {
        return mDirection;
    }

    @Override
    public void update(float delta) {
        // super.update runs syncSprite, pushing the entity's position, size and other state onto
        // the tiled sprite before it scrolls.
        super.update(delta);

        // scrolling
        if (mIsScrolling) {
            // Example: velocity (30, 0) and delta 0.5 scroll the tiles by 15 along x.
            scrollBy(mVelocity.x * delta, mVelocity.y * delta);
        }
    }

    @Override
    public void draw(Batch batch) {
        // Draws the tiled sprite directly instead of calling SpriteEntity.draw, so the texture
        // check and the premultiplied-alpha blending there are not applied.
        mTiledSprite.draw(batch);
    }

    public Vector2 getVelocity() {
        return mVelocity;
    }

    public void setVelocity(Vector2 velocity) {
        // Stores the reference as given. The direction and mode are not recomputed from the new
        // velocity.
        mVelocity = velocity;
    }

    public void scrollBy(float dx, float dy) {
        mTiledSprite.scroll(dx, dy);
    }

    /**
     * Resets the scrolling sprite direction
     */
    public void setDirection(int direction) {
        mDirection = direction;
        // This switch handles only BOTH and the next one handles HORIZONTAL and VERTICAL. Any
        // other value leaves the mode unchanged.
        switch (direction) {
            case BOTH:
                mTiledSprite.setMode(0, 0);
                break;
            default:
                break;
        }

        switch (mDirection) {
            case HORIZONTAL:
                if (mScaleOtherDirection) {
                    mTiledSprite.setMode(0, 1);
                } else {
                    mTiledSprite.setMode(0, 2);
                }
                break;
            case VERTICAL:
                if (mScaleOtherDirection) {
                    mTiledSprite.setMode(1, 0);
                } else {
                    mTiledSprite.setMode(2, 0);
                }
                break;
        }
    }
}
