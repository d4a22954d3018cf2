/*
 * Keeps one permission dialog for the life of the process through a strong static reference and
 * stores the listener the world calls on confirm. It builds its asset, then a world from that
 * asset.
 */
package com.obmebex.lib.gdx.core.ui.dialog.permission;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogPermissionGame extends DialogGame<UiDialogPermissionWorld, UiDialogPermissionAsset> {

    private static UiDialogPermissionGame instance;

    public static UiDialogPermissionGame getInstance() {
        if (instance == null) {
            instance = new UiDialogPermissionGame();
        }
        return instance;
    }

    public interface PermissionListener {
        /**
         * Called by the world after the dialog has closed.
         */
        void onConfirm();
    }

    private PermissionListener permissionListener;

    public PermissionListener getListener() {
        return permissionListener;
    }

    /**
     * Stores the listener and shows the dialog in one call; setListener stores it without showing.
     */
    public void setDismissListener(PermissionListener listener) {
        this.permissionListener = listener;
        this.show();
    }

    public void setListener(PermissionListener listener) {
        this.permissionListener = listener;
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogPermissionAsset createScene() {
        return new UiDialogPermissionAsset(this);
    }

    @Override
    public UiDialogPermissionWorld createWorld() {
        return new UiDialogPermissionWorld(getAsset());
    }

    @Override
    public String getName() {
        return "core";
    }
}
