/*
 * Gives access to one shared "more apps" game held through a weak reference. UiMoreappsWorld asks
 * it whether it is still running before it fills the screen.
 */
package com.obmebex.lib.gdx.core.ui.moreapps;

import com.obmebex.gdx.jade.JadeGame;

import java.lang.ref.WeakReference;

public class UiMoreappsGame extends JadeGame<UiMoreappsWorld, UiMoreappsAsset> {

    private static WeakReference<UiMoreappsGame> instanceRef;

    public UiMoreappsGame() {
    }

    /**
     * A new game, not yet running, is built on the first call or once the cached one has been
     * collected.
     */
    public static UiMoreappsGame getInstance() {
        UiMoreappsGame instance = (instanceRef == null) ? null : instanceRef.get();
        if (instance == null) {
            instance = new UiMoreappsGame();
            instanceRef = new WeakReference<UiMoreappsGame>(instance);
        }

        return instance;
    }

    @Override
    public String getName() {
        return "core";
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }
}
