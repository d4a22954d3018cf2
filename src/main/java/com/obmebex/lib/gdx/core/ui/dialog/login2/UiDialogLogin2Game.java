/*
 * Runs the second login dialog as a weakly held shared game keyed by the login2 asset type,
 * holding an optional account and a LoginListener. It also ties its world's polling to the game's
 * lifecycle. On pause the base class pauses first and polling stops after; on resume the base
 * class resumes first and polling restarts after.
 */
package com.obmebex.lib.gdx.core.ui.dialog.login2;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogLogin2Game extends DialogGame<UiDialogLogin2World, UiDialogLogin2Asset> {

    /**
     * Held weakly, so once nothing else keeps the game, getInstance builds a new one and any
     * account or listener set on the old one is gone.
     */
    private static WeakReference<UiDialogLogin2Game> instance;

    public static UiDialogLogin2Game getInstance() {
        // The referent is read once into a local, so a collection between the check and the return
        // cannot yield null.
        UiDialogLogin2Game instance = UiDialogLogin2Game.instance == null ? null : UiDialogLogin2Game.instance.get();
        if (instance == null) {
            instance = new UiDialogLogin2Game();
            UiDialogLogin2Game.instance = new WeakReference<>(instance);
        }
        return instance;
    }

    public interface LoginListener {

        public void onLogin(String id, String password);

        public void onCancel();

    }

    private String account;
    private LoginListener listener;

    public LoginListener getListener() {
        return listener;
    }

    public String getAccount() {
        return account;
    }

    public void setDismissListener(LoginListener listener) {
        this.listener = listener;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getGameId() {
        // TYPE is a mutable static, so assigning it elsewhere changes the id reported here.
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogLogin2Asset createScene() {
        return new UiDialogLogin2Asset(this);
    }

    @Override
    public UiDialogLogin2World createWorld() {
        // The world is built from this game's own asset, which createScene made.
        return new UiDialogLogin2World(getAsset());
    }

    @Override
    public String getName() {
        return "core";
    }
    /**
     * Need to unpause the polling when resumed
     */
    @Override
    public synchronized void resume() {
        super.resume();
        // getWorld is called with no null check, so resume must not arrive before the world
        // exists.
        getWorld().resumePolling();
    }

    /**
     * Need to pause the polling when paused
     */
    @Override
    public synchronized void pause() {
        super.pause();
        // As in resume, getWorld is called unconditionally, so pause needs the world to exist;
        // both methods lock on the game instance.
        getWorld().pausePolling();
    }

}
