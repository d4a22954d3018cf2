/*
 * Supplies the market dialog's asset list: each call builds a new AssetInfo and returns its data
 * array to the DialogAsset base.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogMarketAsset extends DialogAsset {

    public UiDialogMarketAsset(DialogGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        AssetInfo assetInfo = new AssetInfo();
        return assetInfo.data;
    }
}
