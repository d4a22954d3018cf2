/*
 * Schedules a repeating timer and a one-shot task on a GameWorld, then steps the world by hand and
 * checks which calls each update fires.
 */
package app.task2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.obmebex.gdx.game.GameWorld;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A timer scheduled on a world fires after its first delay, then once a period, as often as it was told. */
public class RepeatTimerTest {

    @Test
    public void aTimerFiresAfterItsDelayThenEachPeriodUntilItsRepeatsAreUsed() {
        GdxNativesLoader.load();
        GameWorld world = new GameWorld(1200, 800);
        final List<String> calls = new ArrayList<>();
        // First delay 1, period 0.5, 2 repeats: updates bring elapsed time to 0.5, 1.0, 1.25, 1.5,
        // 2.0 and 2.5, giving ticks at 1.0, 1.5 and 2.0 and none at 2.5.
        RepeatTimer timer = world.schedule(() -> calls.add("tick at " + world.getElapsedTime()), 1, 0.5f, 2);
        // Due at 0.2, so the first 0.5 s update fires it.
        world.schedule(() -> calls.add("once"), 0.2f);

        world.update(0.5f);
        assertEquals(List.of("once"), calls);
        world.update(0.5f);
        world.update(0.25f);
        world.update(0.25f);
        world.update(0.5f);
        world.update(0.5f);
        assertEquals(List.of("once", "tick at 1.0", "tick at 1.5", "tick at 2.0"), calls);
        assertFalse(timer.isRunning());
    }
}
