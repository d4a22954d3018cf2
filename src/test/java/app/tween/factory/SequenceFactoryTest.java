/*
 * Starts presets from SequenceFactory, AnimationPresets and TweenFactory on a 100 x 60 entity at
 * (100, 100) in the world of a started GameHarness. It then steps the world and samples position,
 * size, rotation and alpha along the way.
 */
package app.tween.factory;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameHarness;
import com.obmebex.gdx.game.GameWorld;

import org.junit.Before;
import org.junit.Test;

/** The animation presets move, tilt and fade an entity on its world and bring it back where it was. */
public class SequenceFactoryTest {

    private GameWorld world;
    private Entity ball;

    @Before
    public void setUp() {
        world = new GameHarness().start(new GameHarness.Game()).getWorld();
        ball = new SpriteEntity(100, 100, 100, 60, new Sprite());
        world.addEntity(ball);
    }

    @Test
    public void aBounceDipsTwiceTheSecondTimeHalfAsDeep() {
        // Depth 40 over 1 s: quarter-second steps give y = 60, 100, 80 and 100, so the second dip
        // goes only 20 deep.
        SequenceFactory.createBounce(ball, 40, 1).start();
        world.update(0.25f);
        assertEquals(60, ball.getY(), 0.01f);
        world.update(0.25f);
        assertEquals(100, ball.getY(), 0.01f);
        world.update(0.25f);
        assertEquals(80, ball.getY(), 0.01f);
        world.update(0.25f);
        assertEquals(100, ball.getY(), 0.01f);
    }

    @Test
    public void aTiltLeansAndStretchesThenSettlesBackToItsSize() {
        // After the first step the entity is turned 15 degrees, stretched to 50 x 120 and raised
        // to y 120.
        AnimationPresets.createTiltRight(ball, 0, 20).start();
        world.update(0.7f / 3);
        assertEquals(15, ball.getRotation(), 0.01f);
        assertEquals(50, ball.getWidth(), 0.01f);
        assertEquals(120, ball.getHeight(), 0.01f);
        assertEquals(120, ball.getY(), 0.01f);
        // The next step brings the rotation back to 0 and the width back to 100.
        world.update(0.6f / 3);
        assertEquals(0, ball.getRotation(), 0.01f);
        assertEquals(100, ball.getWidth(), 0.01f);
        // the settling squash starts at the end and plays on its own
        world.update(0.01f);
        // Partway through the squash the entity is about 80 x 66; after the rest it is 100 x 60
        // again.
        world.update(0.5f / 3);
        assertEquals(80, ball.getWidth(), 0.5f);
        assertEquals(66, ball.getHeight(), 0.5f);
        world.update(0.4f / 3);
        assertEquals(100, ball.getWidth(), 0.01f);
        assertEquals(60, ball.getHeight(), 0.01f);
    }

    @Test
    public void aSlideComesInFromOutsideTheWorldAndAnOpacityTweenShowsTheEntity() {
        TweenFactory.createSlide(ball, game.tween.effect.SlideTween.DOWN, 1).start();
        world.update(0.001f);
        // The loose tolerance allows for the first tiny step: y starts near 900, well above its
        // resting 100.
        assertEquals(900, ball.getY(), 5);
        world.update(1);
        assertEquals(100, ball.getY(), 0.01f);
        // an opacity tween shows the entity from the given alpha up to the one it has
        TweenFactory.createOpacity(ball, 0.2f, 1).start();
        world.update(0.001f);
        assertEquals(0.2f, ball.getAlpha(), 0.01f);
        world.update(1.1f);
        assertEquals(1, ball.getAlpha(), 0.01f);
    }
}
