/*
 * Provides the user-center dialog game through a weakly referenced singleton, and builds its asset
 * and world for the dialog base class.
 */
package com.obmebex.lib.gdx.core.ui.dialog.usercenter;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogUsercenterGame extends DialogGame<UiDialogUsercenterWorld, UiDialogUsercenterAsset> {

    private static WeakReference<UiDialogUsercenterGame> instanceRef;

    public static UiDialogUsercenterGame getInstance() {
        // Returns the cached instance while it is still reachable; once it has been collected, get
        // returns null, so a new instance is created and remembered.
        UiDialogUsercenterGame instance = (instanceRef == null) ? null : instanceRef.get();
        if (instance == null) {
            instance = new UiDialogUsercenterGame();
            instanceRef = new WeakReference<>(instance);
        }
        return instance;
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogUsercenterAsset createScene() {
        return new UiDialogUsercenterAsset(this);
    }

    @Override
    public UiDialogUsercenterWorld createWorld() {
        return new UiDialogUsercenterWorld(getAsset());
    }

    @Override
    public String getName() {
        return "core";
    }
}
