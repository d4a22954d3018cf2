/*
 * Supplies the permission dialog's asset list by returning the data array of a newly built
 * AssetInfo each time it is asked.
 */
package com.obmebex.lib.gdx.core.ui.dialog.permission;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogPermissionAsset extends DialogAsset {

    public UiDialogPermissionAsset(DialogGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        return new AssetInfo().data;
    }

}
