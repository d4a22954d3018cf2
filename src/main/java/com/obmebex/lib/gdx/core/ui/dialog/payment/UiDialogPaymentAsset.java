/*
 * Chooses the payment dialog's asset set from the game's first argument, falling back to the
 * default AssetInfo.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogPaymentAsset extends DialogAsset {

    public UiDialogPaymentAsset(DialogGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {

        // Args {"two"} yield AssetInfoTwo; no args, or any value other than the two mode
        // constants, yield AssetInfo.
        if (getGame().getArgs().length > 0) {
            String mode = getGame().getArgs()[0];
            if (mode.equals(UiDialogPaymentGame.PAYMENT_MODE_ONE)) {
                return new AssetInfoOne().data;
            }
            if (mode.equals(UiDialogPaymentGame.PAYMENT_MODE_TWO)) {
                return new AssetInfoTwo().data;
            }
        }

        return new AssetInfo().data;

    }

}
