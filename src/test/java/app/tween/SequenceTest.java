/*
 * Registers EntityAccessor, stubs the screen size and puts one 10 x 10 entity in a GameWorld. Each
 * test then builds a Sequence or a ParallelGroup from PositionTween and SizeTween and checks
 * position, size and callback order after each world update. Every tween here is linear, so each
 * value is a plain fraction of the way.
 */
package app.tween;

import static org.junit.Assert.assertEquals;

import app.tween.accessor.EntityAccessor;
import app.tween.actions.PositionTween;
import app.tween.actions.SizeTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.game.GdxStubs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Tweens built with the DSL run on the world of their entity: a Sequence in turn, a ParallelGroup at once. */
public class SequenceTest {

    private final List<String> calls = new ArrayList<>();
    private GameWorld world;
    private Entity boat;

    @Before
    public void setUp() {
        // Native code is loaded before the world is built.
        GdxNativesLoader.load();
        // a screen of the world's size
        Gdx.graphics = GdxStubs.stub(Graphics.class, (name, args) -> name.equals("getWidth") ? 1200 : name.equals("getHeight") ? 800 : null);
        // as GameLauncher.initialize does
        Tween.registerAccessor(Entity.class, new EntityAccessor());
        world = new GameWorld(1200, 800);
        boat = new SpriteEntity(0, 0, 10, 10, new Sprite());
        world.addEntity(boat);
    }

    @Test
    public void aSequenceRunsItsChildrenOneAfterAnotherWithTheCallbacksBetween() {
        // moveFrom gives the point the tween goes to (the presets use it so)
        new Sequence()
                .append(new PositionTween(boat).moveTo(100, 0).duration(1).ease(Linear.INOUT))
                .append((type, source) -> calls.add("arrived at x " + boat.getX()))
                .append(new PositionTween(boat).moveTo(100, 50).duration(1).ease(Linear.INOUT))
                .setCallback((type, source) -> calls.add("done"))
                .start();

        // At 0.5 s into the first 1 s move, x = 100 × 0.5 = 50, and no callback has run yet.
        world.update(0.5f);
        assertEquals(50, boat.getX(), 0.01f);
        assertEquals(0, boat.getY(), 0.01f);
        assertEquals(List.of(), calls);

        // At 1.25 s the first move is over and its callback logs x 100; the second move is 0.25 s
        // in, so y = 50 × 0.25 = 12.5.
        world.update(0.75f);
        assertEquals(100, boat.getX(), 0.01f);
        assertEquals(12.5f, boat.getY(), 0.01f);
        assertEquals(List.of("arrived at x 100.0"), calls);

        // At 2.25 s the second move has ended, and the sequence's own callback fires after its
        // children.
        world.update(1);
        assertEquals(50, boat.getY(), 0.01f);
        assertEquals(List.of("arrived at x 100.0", "done"), calls);
    }

    @Test
    public void aParallelGroupRunsItsChildrenAtOnceAndEndsWithTheLongest() {
        new ParallelGroup()
                .append(new PositionTween(boat).moveTo(100, 0).duration(1).ease(Linear.INOUT)
                        .setCallback((type, source) -> calls.add("moved")))
                .append(new SizeTween(boat).setEndValue(30).duration(2).ease(Linear.INOUT))
                .setCallback((type, source) -> calls.add("done"))
                .start();

        // Both children start together, so x = 50 at the halfway point and width = 10 + 20 × 0.5 /
        // 2 = 15.
        world.update(0.5f);
        assertEquals(50, boat.getX(), 0.01f);
        assertEquals(15, boat.getWidth(), 0.01f);

        // At 1.25 s the move has ended and logged "moved"; width = 10 + 20 × 1.25 / 2 = 22.5.
        world.update(0.75f);
        assertEquals(100, boat.getX(), 0.01f);
        assertEquals(22.5f, boat.getWidth(), 0.01f);
        assertEquals(List.of("moved"), calls);

        // The group's callback waits for the longer, 2 s size tween.
        world.update(1);
        assertEquals(30, boat.getWidth(), 0.01f);
        assertEquals(List.of("moved", "done"), calls);
    }
}
