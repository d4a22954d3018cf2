/*
 * Darkens a sprite while it is pressed and puts back its exact previous color on release.
 */
package app.touch.handler;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;

/**
 * 按下时变暗，松开时恢复原来的颜色
 */
public class ShadeTouchHandler extends TouchHandler {
    /**
     * Despite the name, this is used as the hold delay in seconds, so a release within 0.2 s of
     * the press is deferred until 0.2 s after it.
     */
    public static final float PRESS_SHADE = 0.2f;
    public static final float DEFAULT_SHADE = 0.5f;

    private SpriteEntity target;

    private transient float shade = DEFAULT_SHADE;

    private Color savedColor;

    public ShadeTouchHandler(SpriteEntity entity, float shade) {
        this.target = entity;
        this.shade = shade;
        setHoldDelay(PRESS_SHADE);
    }

    @Override
    public void onPress(Entity entity, int i, float v, float v1) {
        savedColor = target.getSprite().getColor().cpy();
        // shade is how much to darken; for example, shade 0.3 tints the sprite gray 0.7, with
        // alpha forced to 1 until release.
        float normalizedShade = 1.0f - shade;
        target.getSprite().setColor(new Color(normalizedShade, normalizedShade, normalizedShade, 1));
    }

    @Override
    public void onRelease(Entity entity, int i, float v, float v1) {
        target.getSprite().setColor(savedColor);
    }
}
