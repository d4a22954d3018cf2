/*
 * Records a press and a release on a button entity about 100 ms apart, then replays the macro
 * while stepping frames. The button's listener must hear both actions at the tapped world point,
 * and playback must take roughly the recorded gap.
 */
package com.obmebex.gdx.touch.macro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.input.touch.GameTouch;
import app.input.touch.TouchEvent;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A recorded macro keeps when each touch came, and playing it sends the touches again with the same spacing. */
public class MacroManagerTest {

    private final List<String> touches = new ArrayList<>();

    @Test
    public void aRecordedTapIsPlayedBackOnTheButton() throws InterruptedException {
        GameHarness host = new GameHarness();
        host.start(new GameHarness.Game());
        Entity button = new SpriteEntity(100, 100, 100, 60, new Sprite());
        button.addListener((entity, action, x, y) -> touches.add(action + " at " + Math.round(x) + "," + Math.round(y)));
        GameTouch.getInstance().getWorld().addEntity(button);

        MacroManager macros = new MacroManager(GameTouch.getInstance());
        macros.startRecording();
        // GameHarness.screen turns world point 150,130 into the screen coordinates that the touch
        // events carry.
        Vector2 tap = GameHarness.screen(150, 130);
        macros.addEvent(new TouchEvent(GameTouch.ACTION_DOWN, (int) tap.x, (int) tap.y, 0, 0, -1));
        Thread.sleep(100);
        macros.addEvent(new TouchEvent(GameTouch.ACTION_UP, (int) tap.x, (int) tap.y, 0, 0, -1));
        macros.stopRecording();
        Macro macro = macros.getMacro();
        assertEquals(2, macro.size());
        // Each event is stamped when added, so the 100 ms sleep shows in the stored times.
        assertTrue(macro.get(1).time - macro.get(0).time >= 100);

        macros.playMacro(macro);
        long start = System.currentTimeMillis();
        // Playback runs over frames, so the game is stepped until both touches arrive or five
        // seconds pass, which keeps a failed replay from hanging.
        while (touches.size() < 2 && System.currentTimeMillis() - start < 5000) {
            host.frames(1);
            Thread.sleep(5);
        }
        assertEquals(List.of("1 at 150,130", "3 at 150,130"), touches);
        // At least 90 ms must pass, which is the recorded 100 ms gap less 10 ms of tolerance.
        assertTrue(System.currentTimeMillis() - start >= 90);
    }
}
