package com.obmebex.lms.enpirate.android;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.plugin.ServiceLocator;

import com.obmebex.lib.gdx.android.R;
import com.obmebex.lib.gdx.core.ServerEnvironment;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * The start command (README): the host's part and no more. It starts the game server stand-in and
 * points the server setting at it, builds the application and the launcher activity on Robolectric,
 * taps Agree on the agreement screen as a new user would, and turns the main looper (so that the
 * game's frames run) until home is on top, printing each game that comes to the top.
 * Not part of the default test run: mvn -B -q test -Dtest=EnpirateStart
 */
@RunWith(RobolectricTestRunner.class)
public class EnpirateStart {

    /** Virtual time after which the start gives up waiting for home. */
    private static final long LIMIT_MILLIS = 60000;

    @Test
    public void start() {
        GameServer server = GameServer.start();
        System.setProperty(ServerEnvironment.SERVER_PROPERTY, server.getUrl());
        System.out.println("game server stand-in at " + server.getUrl());
        try {
            LmsEnpirateActivity activity = Robolectric.buildActivity(LmsEnpirateActivity.class).setup().get();
            System.out.println("agreement shown; tapping Agree");
            activity.findViewById(R.id.agree).performClick();

            Object top = null;
            for (long t = 0; t < LIMIT_MILLIS && top != UiHomeGame.getInstance(); t += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (ServiceLocator.game != top) {
                    top = ServiceLocator.game;
                    System.out.println("on top: " + top.getClass().getSimpleName() + " (" + ServiceLocator.game.getGameId()
                            + ") at " + t + " ms");
                }
            }
            try { Thread.sleep(2000); } catch (InterruptedException e) { }
            System.out.println("server requests: " + server.getRequests() + " " + ServerEnvironment.ossUrl);
            assertSame("home came to the top", UiHomeGame.getInstance(), top);
        } finally {
            System.clearProperty(ServerEnvironment.SERVER_PROPERTY);
            server.stop();
        }
    }
}
