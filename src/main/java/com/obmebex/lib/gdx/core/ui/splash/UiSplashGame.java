/*
 * Splash game, reached through a weakly held singleton, that plays a splash between two games.
 * switchGame either sets a listener and starts this game, or runs the caller's work inline and
 * goes straight to the next game. With the listener, onStart runs the work in the background and
 * onFinish starts the next game. UiSplashWorld calls these two methods when the splash begins and
 * ends.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import app.plugin.ServiceLocator;

import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;

import java.lang.ref.WeakReference;

public class UiSplashGame extends JadeGame<UiSplashWorld, UiSplashAsset> {
    private static WeakReference<UiSplashGame> instance;

    /**
     * Returns the cached game while it is still reachable. If the reference was never set or has
     * been cleared, a new game is built and cached, so callers can get different objects over
     * time.
     */
    public static UiSplashGame getInstance() {
        UiSplashGame game = (instance == null) ? null : instance.get();
        if (game == null) {
            game = new UiSplashGame();
            instance = new WeakReference<>(game);
        }
        return game;
    }

    public interface SplashListener {
        void onStart();

        void onFinish();
    }

    private SplashListener listener;

    public UiSplashGame() {
        setMode(1);
    }

    public SplashListener getListener() {
        return listener;
    }

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    public UiSplashAsset createScene() {
        return new UiSplashAsset(this);
    }

    @Override
    public UiSplashWorld createWorld() {
        return new UiSplashWorld(getAsset());
    }

    @Override
    public String getName() {
        return "core";
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    /**
     * The listener set here replaces any earlier one and stays on this game after the switch.
     */
    public void switchGame(final JadeGame nextGame, final Runnable callback, boolean showSplash) {
        if (showSplash) {
            setListener(new SplashListener() {
                @Override
                public void onStart() {
                    ServiceLocator.taskRunner.runInBackground(callback);
                }

                @Override
                public void onFinish() {
                    GameLauncher.getInstance().startGame(nextGame);
                }
            });
            GameLauncher.getInstance().startGame(this);
        } else {
            // Without a splash, the callback runs on the calling thread and finishes before the
            // next game starts.
            callback.run();
            GameLauncher.getInstance().startGame(nextGame);
        }
    }
}
