/*
 * Supplies the login2 dialog's asset list, loaded as local files, by building this package's
 * AssetInfo and returning its data array; UiDialogLogin2Game.createScene creates it.
 */
package com.obmebex.lib.gdx.core.ui.dialog.login2;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogLogin2Asset extends DialogAsset {

    public UiDialogLogin2Asset(DialogGame<?, ?> game) {
        super(game, Files.FileType.Local);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        return new AssetInfo().data;
    }
}
