package com.obmebex.lib.gdx.core.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.input.touch.GameTouch;
import com.obmebex.gdx.game.GameHarness;
import com.obmebex.gdx.jade.JadeAssetInfo;

import org.junit.Test;

/** A game made on the home frame finds its asset and world by its type, shows a back button, and back leaves it. */
public class HomeGameTest {

    /** A home game of type "home" with no layout: the launcher finds its HomeWorld by the type. */
    public static class Home extends HomeGame<HomeWorld, HomeAsset> {
        @Override public String getName() { return "harness"; }
        /**
         * The id "home" is the type the launcher looks up the world by; the test expects exactly
         * HomeWorld, not a subclass.
         */
        @Override public String getGameId() { return "home"; }

        @Override
        public HomeAsset createScene() {
            return new HomeAsset(this) {
                @Override
                public JadeAssetInfo[] getAssetInfos() {
                    // No asset infos, so the scene loads nothing and the test needs no files.
                    return new JadeAssetInfo[0];
                }
            };
        }
    }

    @Test
    public void aHomeGameShowsABackButtonThatClosesIt() {
        GameHarness host = new GameHarness();
        // A plain game underneath, so that back has a game to return to.
        GameHarness.Game below = host.start(new GameHarness.Game());
        Home home = host.start(new Home());
        assertSame(home, host.launcher.getCurrentGame());
        assertEquals(HomeWorld.class, home.getWorld().getClass());

        assertNotNull(home.getWorld().getBackButton());
        float x = home.getWorld().getBackButton().getCenterX(), y = home.getWorld().getBackButton().getCenterY();
        // Down then up at the same point makes a tap on the button's centre.
        GameHarness.touch(GameTouch.ACTION_DOWN, x, y);
        GameHarness.touch(GameTouch.ACTION_UP, x, y);
        // 30 frames give the close time to finish before the current game is checked.
        host.frames(30);
        assertSame(below, host.launcher.getCurrentGame());
    }
}
