package com.obmebex.lms.enpirate.android;

import static org.junit.Assert.assertSame;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.android.R;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the host's part and no more. It starts the game server stand-in and
 * points the server setting at it, builds the application and the launcher activity on Robolectric,
 * taps Agree on the agreement screen as a new user would, and turns the main looper (so that the
 * game's frames run) until home is on top, printing each game that comes to the top.
 * Not part of the default test run: mvn -B -q test -Dtest=EnpirateStart
 */
@RunWith(RobolectricTestRunner.class)
public class EnpirateStart {

    /** Time after which the start gives up waiting for home. */
    private static final float LIMIT_SECONDS = 60;

    @Test
    public void start() {
        AppDriver app = new AppDriver();
        System.out.println("game server stand-in at " + app.server.getUrl());
        try {
            app.start(null);
            System.out.println("agreement shown; tapping Agree");
            // No agreed() was called, so this is a first start and the agreement screen is
            // showing.
            app.activity.findViewById(R.id.agree).performClick();

            JadeGame top = null;
            // At most 60 s of driven time in 50 ms steps (1200 steps). ms counts driven time, not
            // wall clock.
            for (int ms = 0; ms < LIMIT_SECONDS * 1000 && top != UiHomeGame.getInstance(); ms += 50) {
                app.run(0.05f);
                // A game is printed once, when it first replaces the previous top.
                if (app.top() != top) {
                    top = app.top();
                    System.out.println("on top: " + top.getClass().getSimpleName() + " (" + top.getGameId() + ") at " + ms + " ms");
                }
            }
            // One more second so that requests made just after home appears are in the printout.
            app.run(1);
            System.out.println("server requests: " + app.server.getRequests());
            assertSame("home came to the top", UiHomeGame.getInstance(), top);
        } finally {
            // This clears the server property and stops the server even when the wait fails.
            app.stop();
        }
    }
}
