/*
 * Holds the select dialog's game: a lazily created, weakly referenced shared instance that is
 * built non-cancelable, reports AssetInfo.TYPE as its id, and stores the CancelListener that the
 * world calls before closing the dialog.
 */
package com.obmebex.lms.enpirate.ui.dialog.select;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogSelectGame extends DialogGame<UiDialogSelectWorld, UiDialogSelectAsset> {

    private static WeakReference<UiDialogSelectGame> instance;

    private CancelListener listener;

    public UiDialogSelectGame() {
        setCancelable(false);
    }

    public static UiDialogSelectGame getInstance() {
        // If the previous instance has been collected, a new one is made and the weak reference is
        // replaced. The new instance has no listener until setDismissListener is called again.
        UiDialogSelectGame game = (instance == null ? null : instance.get());
        if (game == null) {
            game = new UiDialogSelectGame();
            instance = new WeakReference<UiDialogSelectGame>(game);
        }

        return game;
    }

    public CancelListener getListener() {
        return listener;
    }

    public void setDismissListener(CancelListener l) {
        this.listener = l;
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getName() {
        return "enpirate";
    }

    /**
     * 取消选择的回调
     */
    public interface CancelListener {
        /**
         * 取消选择
         */
        void onCancel();
    }
}
