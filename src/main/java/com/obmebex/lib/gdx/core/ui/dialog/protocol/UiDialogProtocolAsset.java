/*
 * Supplies the protocol dialog's asset list from the data array of a new AssetInfo, and passes the
 * owning game to the base class.
 */
package com.obmebex.lib.gdx.core.ui.dialog.protocol;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogProtocolAsset extends DialogAsset {

    public UiDialogProtocolAsset(DialogGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        return new AssetInfo().data;
    }

}
