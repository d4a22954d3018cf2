package app.tween.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.tween.accessor.EntityAccessor;
import aurelienribon.tweenengine.Tween;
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

import org.junit.Test;

/** An action started on an entity runs on its world's tweens: a wave swings out ever less, a fade waits out its delay, a turn turns. */
public class ActionTest {

    @Test
    public void aWaveSwingsOnceForEachRepeatAndAFadeCallsBackAtItsEnd() {
        GdxNativesLoader.load();
        Tween.registerAccessor(Entity.class, new EntityAccessor());
        Gdx.graphics = GdxStubs.stub(Graphics.class, (name, args) -> name.equals("getWidth") ? 1200 : name.equals("getHeight") ? 800 : null);
        GameWorld world = new GameWorld(1200, 800);
        Entity flag = new SpriteEntity(0, 0, 10, 10, new Sprite());
        world.addEntity(flag);
        final List<String> calls = new ArrayList<>();

        // three swings of 30, 20 and 10 degrees, 0.4 s each
        Action wave = new WaveAction(WaveAction.DIRECTION_FORWARD, 30).setDuration(0.4f).setRepeatCount(2);
        flag.startTween(wave);
        world.update(0.1f);
        assertEquals(30, flag.getRotation(), 0.01f);
        world.update(0.2f);
        assertEquals(-30, flag.getRotation(), 0.01f);
        world.update(0.2f);
        assertEquals(20, flag.getRotation(), 0.01f);
        world.update(0.4f);
        assertEquals(10, flag.getRotation(), 0.01f);
        world.update(0.5f);
        assertEquals(0, flag.getRotation(), 0.01f);
        // an action plays once
        assertNull(wave.attachTween(wave.createTween()));

        flag.startTween(new FadeAction(0f, 1f).setDuration(1).setDelay(0.5f)
                .setCallback((type, source) -> calls.add("faded in at " + flag.getAlpha())));
        assertEquals(0, flag.getAlpha(), 0);
        world.update(0.5f);
        world.update(0.5f);
        assertEquals(0.5f, flag.getAlpha(), 0.01f);
        world.update(0.6f);
        assertEquals(List.of("faded in at 1.0"), calls);

        // a turn takes half its duration and leaves the size alone
        flag.startTween(new RotateAction(90).setDuration(1));
        world.update(0.6f);
        assertEquals(90, flag.getRotation(), 0.01f);
        assertEquals(1, flag.getScale(), 0);
    }
}
