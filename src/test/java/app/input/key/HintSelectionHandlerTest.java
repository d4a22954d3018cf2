package app.input.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.input.touch.GameTouch;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameHarness;
import com.obmebex.gdx.jade.JadeWorld;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** On a TV remote the arrows move the hint between the buttons, OK presses the one under it, back goes back. */
public class HintSelectionHandlerTest {

    private final List<String> touches = new ArrayList<>();

    /** A key pressed and let go on the remote: whether the handler took the release. */
    private static boolean key(int key) {
        GameTouch.getInstance().keyDown(key);
        return GameTouch.getInstance().keyUp(key);
    }

    @Test
    public void theArrowsMoveTheHintAndOkPressesTheButtonUnderIt() {
        GameHarness host = new GameHarness();
        GameHarness.Game game = host.start(new GameHarness.Game());
        JadeWorld world = game.getWorld();
        Entity[] buttons = new Entity[3];
        for (int i = 0; i < 3; i++) {
            // Buttons are named "a", "b" and "c".
            final String name = "abc".substring(i, i + 1);
            // Buttons are 100 by 60 at y 100 and 300 apart in x (100, 400, 700).
            buttons[i] = new SpriteEntity(100 + 300 * i, 100, 100, 60, new Sprite());
            buttons[i].addListener((entity, action, x, y) -> touches.add(name + " " + action));
            world.addEntity(buttons[i]);
        }
        HintSelectionHandler hint = new HintSelectionHandler(game, buttons);
        world.setStage(hint);
        // the hint sits on the right half of the first button
        assertEquals(new Vector2(192.5f, 130), hint.getHintAnimation().getPosition());

        assertTrue(key(Input.Keys.DPAD_RIGHT));
        assertTrue(key(Input.Keys.DPAD_RIGHT));
        // A third right press on the last button is not taken: the hint stops rather than
        // wrapping.
        assertFalse(key(Input.Keys.DPAD_RIGHT));
        assertTrue(key(Input.Keys.DPAD_LEFT));
        // Two rights and a left leave the hint on b: 192.5 + 300 = 492.5, y still the middle 130
        // (100 + 60 / 2).
        assertEquals(new Vector2(492.5f, 130), hint.getHintAnimation().getPosition());

        // OK: the hint clicks, the button is pressed under it, and let go once the click has played
        GameTouch.getInstance().keyDown(Input.Keys.ENTER);
        GameTouch.getInstance().keyUp(Input.Keys.ENTER);
        // Nothing reaches the button during the first 12 frames of the click.
        host.frames(12);
        assertEquals(List.of(), touches);
        host.frames(12);
        // b's listener gets action 1 by 24 frames, and action 3 by 44.
        assertEquals(List.of("b 1"), touches);
        host.frames(20);
        assertEquals(List.of("b 1", "b 3"), touches);

        // back on the only game: the first press warns before leaving
        assertTrue(key(Input.Keys.BACK));
        host.frames(1);
        // The warning is shown once and the app stays open.
        assertEquals(List.of("再按一次返回键退出应用程序"), host.shown);
    }
}
