/*
 * Holds the market dialog's game object. It is a lazily created, weakly cached single instance
 * that builds its own asset and world. It reports the name "core" and AssetInfo.TYPE as its id. It
 * also stores the callback that the world calls when the user cancels.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogMarketGame extends DialogGame<UiDialogMarketWorld, UiDialogMarketAsset> {
    private static WeakReference<UiDialogMarketGame> instance;

    public static UiDialogMarketGame getInstance() {
        // The weak reference lets the instance be collected once nothing else holds it; the next
        // call then creates and caches a new one.
        UiDialogMarketGame game = instance == null ? null : instance.get();

        if (game == null) {
            game = new UiDialogMarketGame();
            instance = new WeakReference<UiDialogMarketGame>(game);
        }
        return game;
    }

    @Override
    public String getName() {
        return "core";
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogMarketAsset createScene() {
        return new UiDialogMarketAsset(this);
    }

    @Override
    public UiDialogMarketWorld createWorld() {
        return new UiDialogMarketWorld(getAsset());
    }

    private ResultCallback callback;

    public ResultCallback getCallback() {
        return callback;
    }

    public void setDismissListener(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onSuccess();

        void onCancel();
    }
}
