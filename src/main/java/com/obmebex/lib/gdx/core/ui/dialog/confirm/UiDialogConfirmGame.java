/*
 * Holds the state of a reusable confirm dialog: the message, whether it is cancelable, a dismissed
 * flag, and the callback the world calls when a button is pressed. Callers get the instance
 * through getInstance, then call show or showCancelable, which store that state before calling
 * show(). The asset reads the cancelable flag from the game to pick button images. The world reads
 * the message and the dismissed flag from the game.
 */
package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogConfirmGame extends DialogGame<UiDialogConfirmWorld, UiDialogConfirmAsset> {

    // 选项
    public static final int OPTION_CONFIRM = 0;
    public static final int OPTION_CANCEL = 1;
    /**
     * Only weakly held, so once nothing else keeps the dialog alive it can be collected, and
     * getInstance then builds a new one with default state.
     */
    private static WeakReference<UiDialogConfirmGame> instanceRef;

    private String message;

    private boolean cancelable;

    /**
     * When set, the world hides the cancel button and centers the confirm button between the two
     * buttons' positions.
     */
    private boolean dismissed;

    private ConfirmCallback listener;

    public static UiDialogConfirmGame getInstance() {
        UiDialogConfirmGame instance = (instanceRef == null) ? null : instanceRef.get();

        if (instance == null) {
            instance = new UiDialogConfirmGame();
            instanceRef = new WeakReference<UiDialogConfirmGame>(instance);
        }

        return instance;
    }

    public ConfirmCallback getListener() {
        return this.listener;
    }

    public String getMessage() {
        return this.message;
    }

    public void markDismissed() {
        dismissed = true;
    }
    public boolean isDismissed() {
        return this.dismissed;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    public void show(String message, final Runnable callback) {
        showCancelable(message, true, callback);
    }

    /**
     * A null message becomes an empty string. The callback must be non-null and runs only on
     * confirm; the cancel path does nothing.
     */
    public void showCancelable(String message, boolean cancelable, final Runnable callback) {
        this.message = (message == null) ? "" : message;
        this.cancelable = cancelable;
        setListener(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                callback.run();
            }

            @Override
            public void onCancel() {}
        });
        show();
    }

    @Override
    public UiDialogConfirmAsset createScene() {
        return new UiDialogConfirmAsset(this);
    }

    @Override
    public UiDialogConfirmWorld createWorld() {
        return new UiDialogConfirmWorld(getAsset());
    }

    @Override
    public String getName() {
        return "core";
    }

    public interface ConfirmCallback {
        void onConfirm();
        void onCancel();
    }

}
