/*
 * An Entity backed by a libGDX Sprite. syncSprite runs on update and before each draw: it copies
 * position, rotation and alpha to the sprite. Then either the entity drives size, origin and scale
 * (the default), or, with adjustBound, the region size times scale drives the entity's size and
 * origin. draw skips sprites without a texture and can switch the batch's source blend factor for
 * premultiplied alpha. The static setRegion swaps the region while keeping the left/bottom edge,
 * the center or the right/top edge in place.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.GL20;

public class SpriteEntity extends Entity {

    /**
     * Marked transient, so Java serialization skips it.
     */
    protected transient Sprite sprite;

    /**
     * set true if you want to use premultiplied alpha in batching
     */
    protected boolean premultiplyAlpha = false;

    /**
     * set true if you want the bound to follow the size of sprite
     */
    protected boolean adjustBound = false;

    public SpriteEntity(float x, float y, float width, float height, TextureRegion region) {
        this(x, y, width, height, new Sprite(region));
    }

    public SpriteEntity(float x, float y, float width, float height, Sprite sprite) {
        super(x, y, width, height);
        this.sprite = sprite;
        // Marks the entity dirty, as every sprite or region change in this class does.
        this.dirty = true;
    }

    public SpriteEntity(float x, float y, TextureRegion region) {
        this(x, y, region.getRegionWidth(), region.getRegionHeight(), region);
    }

    public SpriteEntity(float x, float y, Sprite sprite) {
        this(x, y, sprite.getWidth(), sprite.getHeight(), sprite);
    }

    public SpriteEntity(Vector2 center, Sprite sprite) {
        // The vector's coordinates become the position as given. No half-size offset is applied.
        this(center.x, center.y, sprite.getWidth(), sprite.getHeight(), sprite);
    }

    public SpriteEntity(TextureRegion region) {
        this(0, 0, region);
    }

    public SpriteEntity(Sprite sprite) {
        this(0, 0, sprite.getWidth(), sprite.getHeight(), sprite);
    }

    public SpriteEntity() {
        // An empty Sprite with zero size. draw skips it while its texture is null.
        this(0, 0, 0, 0, new Sprite());
    }

    public SpriteEntity(Entity entity) {
        this(entity.getX(), entity.getY(), entity.getWidth(), entity.getHeight(), new Sprite());
    }

    public SpriteEntity(Entity entity, Sprite sprite) {
        this(entity.getX(), entity.getY(), entity.getWidth(),
                entity.getHeight(), sprite);
    }

    public SpriteEntity(SpriteEntity entity) {
        // Shares the other entity's Sprite object rather than making a new one, so changes made to
        // it through one entity also reach the other.
        this(entity.getX(), entity.getY(), entity.getWidth(),
                entity.getHeight(), entity.getSprite());
    }

    private void syncSprite() {

        // check transformations
        if (sprite.getX() != getX() || sprite.getY() != getY()) {
            sprite.setPosition(getX(), getY());
        }

        if (sprite.getRotation() != getRotation()) {
            sprite.setRotation(getRotation());
        }

        if (sprite.getColor().a != getAlpha()) {
            sprite.setAlpha(getAlpha());
        }

        // check bound
        if (adjustBound) {
            // Example: a 32×16 region at scale 2 gives a 64×32 sprite with scale 1 and origin
            // (32,16), and the entity becomes 64×32.
            if (sprite.getWidth() != sprite.getRegionWidth() * getScale()
                    || sprite.getHeight() != sprite.getRegionHeight() * getScale()) {
                sprite.setSize(sprite.getRegionWidth() * getScale(), sprite.getRegionHeight()
                        * getScale());
            }

            // The scale is already built into the size, so the sprite's own scale goes back to 1
            // to avoid applying it twice.
            sprite.setScale(1);
            sprite.setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);

            // If the sprite size changed, take it over as the entity size
            // and mark the entity as dirty.
            if (sprite.getWidth() != getWidth()
                    || sprite.getHeight() != getHeight()) {
                setWidth(sprite.getWidth());
                setHeight(sprite.getHeight());
                dirty = true;
            }
            // 将实体的原点同步为精灵的原点
            if (sprite.getOriginX() != getPivot().x || sprite.getOriginY() != getPivot().y) {
                // The entity's pivot takes the sprite's centered origin, so the entity follows the
                // sprite in this mode.
                setOrigin(sprite.getOriginX(), sprite.getOriginY());
            }

        } else {

            if (sprite.getWidth() != getWidth()
                    || sprite.getHeight() != getHeight()) {
                // In the default mode the entity is the source of truth for size, origin and
                // scale.
                sprite.setSize(getWidth(), getHeight());
            }

            if (sprite.getOriginX() != getPivot().x
                    || sprite.getOriginY() != getPivot().y) {
                sprite.setOrigin(getPivot().x, getPivot().y);
            }

            if (sprite.getScaleX() != getScale() || sprite.getScaleY() != getScale()) {
                sprite.setScale(getScale());
            }

        }

    }

    @Override
    public void update(float delta) {
        syncSprite();
    }

    @Override
    public void draw(Batch batch) {

        // Without a texture, nothing is synced or drawn.
        if (sprite.getTexture() != null) {
            syncSprite();

            if (premultiplyAlpha) {
                // The batch's current factors are saved so they can be restored right after this
                // sprite.
                int originSrcFunc = batch.getBlendSrcFunc();
                int originDstFunc = batch.getBlendDstFunc();

                // source factor GL_ONE for premultiplied alpha
                batch.setBlendFunction(GL20.GL_ONE, originDstFunc);
                sprite.draw(batch);
                // Restores the saved factors so later draws in the same batch are unaffected.
                batch.setBlendFunction(originSrcFunc, originDstFunc);
            } else {
                sprite.draw(batch);
            }
        }

    }

    public void setSprite(Sprite sprite) {
        // The entity's position and size are not changed. The next sync pushes the entity's state
        // onto the new sprite.
        this.sprite = sprite;
        this.dirty = true;
    }

    public void setRegion(TextureRegion region) {
        setRegion(region, 1, 1);
    }

    public boolean isSameRegion(TextureRegion region) {
        Sprite sprite = getSprite();
        // Compares the texture by reference and then the region rectangle field by field.
        return sprite.getTexture() == region.getTexture()
                && sprite.getRegionX() == region.getRegionX()
                && sprite.getRegionY() == region.getRegionY()
                && sprite.getRegionWidth() == region.getRegionWidth()
                && sprite.getRegionHeight() == region.getRegionHeight();
    }

    public void setRegion(TextureRegion region, int alignX, int alignY) {
        setRegion(this, region, alignX, alignY);
    }

    /**
     * alignX/alignY: 0 keeps the left/bottom edge, 1 keeps the center,
     * any other value keeps the right/top edge.
     */
    public static void setRegion(SpriteEntity entity, TextureRegion region, int alignX, int alignY) {
        // dx and dy are the size change. Example: an entity 20 wide at x 100 with a new region 30
        // wide gives dx 10. Align 1 moves x to 95, keeping the center at 110; align 2 moves x to
        // 90, keeping the right edge at 120.
        float dx = region.getRegionWidth() - entity.getWidth();
        float dy = region.getRegionHeight() - entity.getHeight();
        if (alignX != 0) {
            if (alignX == 1) {
                entity.setX(entity.getX() - dx / 2);
            } else {
                entity.setX(entity.getX() - dx);
            }
        }
        if (alignY != 0) {
            if (alignY == 1) {
                entity.setY(entity.getY() - dy / 2);
            } else {
                entity.setY(entity.getY() - dy);
            }
        }

        // The entity takes the region's unscaled pixel size. The sprite's size follows at the next
        // sync.
        entity.setWidth(region.getRegionWidth());
        entity.setHeight(region.getRegionHeight());
        entity.getSprite().setRegion(region);
        entity.dirty = true;
    }

    /**
     * @return the sprite
     */
    public Sprite getSprite() {
        return sprite;
    }

    public void setPremultiplyAlpha(boolean premultiplyAlpha) {
        this.premultiplyAlpha = premultiplyAlpha;
    }

    /**
     * adjustBound = true, sprite will use it's own bound.
     *
     * @param adjustBound whether the bound follows the sprite
     */
    public void setAdjustBound(boolean adjustBound) {
        this.adjustBound = adjustBound;
    }

    /**
     * @return whether using it's own bound
     */
    public boolean isAdjustBound() {
        return adjustBound;
    }

    /**
     * @return true if the sprite is drawn with premultiplied alpha
     */
    public boolean isPremultiplyAlpha() {
        return premultiplyAlpha;
    }
}
