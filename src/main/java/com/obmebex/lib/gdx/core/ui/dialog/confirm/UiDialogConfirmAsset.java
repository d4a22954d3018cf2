/*
 * Builds the confirm dialog's asset list by merging the base AssetInfo entries with a confirm
 * button and a cancel button, whose image ids depend on the game's cancelable flag.
 */
package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

import app.util.ArrayUtils;

public class UiDialogConfirmAsset extends DialogAsset {

    public UiDialogConfirmAsset(DialogGame<?, ?> game) {
        super(game, Files.FileType.Local);
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        // 确认/关闭
        String confirmId = ((UiDialogConfirmGame) getGame()).isCancelable() ? "confirm_a" : "confirm_b";
        // A cancelable dialog uses confirm_a with cancel_b, and a non-cancelable one uses
        // confirm_b with cancel_a. Both casts assume getGame() returns a UiDialogConfirmGame.
        String cancelId = ((UiDialogConfirmGame) getGame()).isCancelable() ? "cancel_b" : "cancel_a";

        // 展开 asset info 列表
        return ArrayUtils.flatten(new JadeAssetInfo[][]{
                new AssetInfo().data,
                new JadeAssetInfo[]{
                        new JadeAssetInfo("confirm", "BUTTON", "static.txt/" + confirmId, "461c", "464c"),
                        new JadeAssetInfo("cancel", "BUTTON", "static.txt/" + cancelId, "740c", "464c"),
                }
        });

    }

}
