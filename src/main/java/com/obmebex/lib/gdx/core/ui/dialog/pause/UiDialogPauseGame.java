/*
 * Holds the pause dialog as a lazily created, weakly cached instance that is not cancelable. It
 * carries the listener that the world notifies on resume, home or replay, and builds its asset and
 * world bound to itself.
 */
package com.obmebex.lib.gdx.core.ui.dialog.pause;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogPauseGame extends DialogGame<UiDialogPauseWorld, UiDialogPauseAsset> {

    /**
     * Weak, so the cached dialog can be collected once nothing else holds it; getInstance then
     * builds a fresh one, and any listener set on the old one is gone.
     */
    private static WeakReference<UiDialogPauseGame> instance;

    public interface PauseListener {
        void onResume();

        void onHome();

        void onReplay();
    }

    public UiDialogPauseGame() {
        // Marks the dialog not cancelable; the world's resume, home and replay paths close it
        // instead.
        setCancelable(false);
    }

    public static UiDialogPauseGame getInstance() {
        UiDialogPauseGame ret = instance == null ? null : instance.get();
        if (ret == null) {
            ret = new UiDialogPauseGame();
            instance = new WeakReference<UiDialogPauseGame>(ret);
        }
        return ret;
    }

    private UiDialogPauseGame.PauseListener pauseListener;

    public UiDialogPauseGame.PauseListener getListener() {
        return pauseListener;
    }

    public void setDismissListener(UiDialogPauseGame.PauseListener listener) {
        this.pauseListener = listener;
    }


    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogPauseAsset createScene() {
        return new UiDialogPauseAsset(this);
    }

    @Override
    public UiDialogPauseWorld createWorld() {
        return new UiDialogPauseWorld(this);
    }

    @Override
    public String getName() {
        return "core";
    }
}
