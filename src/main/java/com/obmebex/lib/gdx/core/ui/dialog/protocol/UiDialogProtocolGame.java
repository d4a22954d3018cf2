/*
 * Creates one shared protocol dialog game on first use, builds its asset and world, and holds the
 * two-callback listener that the world calls when the user agrees or exits. The listener can be
 * set together with showing the dialog, or set silently. It stays in place until it is replaced.
 */
package com.obmebex.lib.gdx.core.ui.dialog.protocol;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogProtocolGame extends DialogGame<UiDialogProtocolWorld, UiDialogProtocolAsset> {

    private static UiDialogProtocolGame instance = null;

    /**
     * Not synchronized: the first caller creates the instance and every later call returns that
     * same object.
     */
    public static UiDialogProtocolGame getInstance() {
        if (instance == null) {
            instance = new UiDialogProtocolGame();
        }
        return instance;
    }

    private Listener listener;

    public UiDialogProtocolGame.Listener getListener() {
        return this.listener;
    }

    // Stores the listener and shows the dialog
    public void setDismissListener(UiDialogProtocolGame.Listener listener) {
        this.listener = listener;
        show();
    }

    /**
     * Same as setDismissListener, but show() is not called.
     */
    public void setListenerSilently(UiDialogProtocolGame.Listener listener) {
        this.listener = listener;
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogProtocolAsset createScene() {
        return new UiDialogProtocolAsset(this);
    }

    @Override
    public UiDialogProtocolWorld createWorld() {
        return new UiDialogProtocolWorld(getAsset());
    }

    @Override
    public String getName() {
        return "core";
    }

    public interface Listener {
        void onAgree();

        void onExit();
    }
}
