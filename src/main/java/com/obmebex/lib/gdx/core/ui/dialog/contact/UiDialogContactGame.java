package com.obmebex.lib.gdx.core.ui.dialog.contact;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogContactGame extends DialogGame<UiDialogContactWorld, UiDialogContactAsset> {

    /**
     * Weakly held, so an unreferenced dialog is rebuilt on the next getInstance() call.
     */
    private static WeakReference<UiDialogContactGame> instanceRef;

    /**
     * Lazily creates the single dialog; not synchronized, so call from one thread.
     */
    public static UiDialogContactGame getInstance() {
        UiDialogContactGame instance = (instanceRef == null) ? null : instanceRef.get();

        if (instance == null) {
            instance = new UiDialogContactGame();
            instanceRef = new WeakReference<UiDialogContactGame>(instance);
        }

        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogContactAsset createAsset() {
        return new UiDialogContactAsset(this);
    }

    @Override
    public UiDialogContactWorld createWorld() {
        return new UiDialogContactWorld(asset);
    }

    @Override
    public String getAssetFolder() {
        return "core";
    }

}
