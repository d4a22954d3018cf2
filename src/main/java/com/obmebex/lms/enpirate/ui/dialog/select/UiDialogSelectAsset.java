/*
 * Asset manager for the select dialog; it passes its owning dialog game and libGDX's Local file
 * type to DialogAsset.
 */
package com.obmebex.lms.enpirate.ui.dialog.select;

import com.badlogic.gdx.Files;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogSelectAsset extends DialogAsset {

    public UiDialogSelectAsset(DialogGame<?, ?> game) {
        super(game, Files.FileType.Local);
    }
}
