/*
 * Holds the state the login dialog needs: an optional account shown as a heading and the
 * LoginListener that receives both login and cancel. getInstance hands out one shared game while
 * something else keeps it reachable. The create methods build the asset, and the world is then
 * built from that asset.
 */
package com.obmebex.lib.gdx.core.ui.dialog.login;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogLoginGame extends DialogGame<UiDialogLoginWorld, UiDialogLoginAsset> {

    /**
     * Held weakly, so once no other code keeps the game it can be collected, and the next
     * getInstance makes a fresh one with no account or listener set.
     */
    private static WeakReference<UiDialogLoginGame> instance;

    public static UiDialogLoginGame getInstance() {
        // The referent is read once into a local, so a collection between the null check and the
        // return cannot hand back null.
        UiDialogLoginGame instance = UiDialogLoginGame.instance == null ? null : UiDialogLoginGame.instance.get();
        if (instance == null) {
            instance = new UiDialogLoginGame();
            UiDialogLoginGame.instance = new WeakReference<>(instance);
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

    /**
     * The listener stored here is used for both onLogin and onCancel, so it must be set before the
     * user can tap confirm or close.
     */
    public void setDismissListener(LoginListener listener) {
        this.listener = listener;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogLoginAsset createScene() {
        return new UiDialogLoginAsset(this);
    }

    @Override
    public UiDialogLoginWorld createWorld() {
        // The world casts the asset's game back to UiDialogLoginGame, so it must be built from
        // this game's own asset.
        return new UiDialogLoginWorld(getAsset());
    }

    @Override
    public String getName() {
        return "core";
    }
}
