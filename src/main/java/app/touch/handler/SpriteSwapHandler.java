/*
 * Swaps a sprite's texture region on press and on release, giving it a pressed look and a normal
 * look.
 */
package app.touch.handler;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;

/**
 * sprite quick swap texture
 */
public class SpriteSwapHandler extends TouchHandler {
    /**
     * The target sprite is fixed at construction, and the touched entity passed to the callbacks
     * is ignored.
     */
    private SpriteEntity sprite;
    private TextureRegion pressTexture;
    private TextureRegion releaseTexture;

    public SpriteSwapHandler(SpriteEntity entity, TextureRegion pressTexture, TextureRegion releaseTexture) {
        this.sprite = entity;
        this.pressTexture = pressTexture;
        this.releaseTexture = releaseTexture;
    }

    @Override
    public void onPress(Entity entity, int i, float v, float v1) {
        // A null region leaves the current one in place; for example, passing only pressTexture
        // keeps the pressed look after release.
        if(pressTexture != null) sprite.setRegion(pressTexture);
    }

    @Override
    public void onRelease(Entity entity, int i, float v, float v1) {
        if(releaseTexture != null) sprite.setRegion(releaseTexture);
    }
}
