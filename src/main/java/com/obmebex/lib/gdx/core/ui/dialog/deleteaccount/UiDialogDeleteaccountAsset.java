/*
 * Supplies the dialog's asset descriptions by returning the data array of a newly built AssetInfo,
 * and hands the owning DialogGame to the DialogAsset base.
 */
package com.obmebex.lib.gdx.core.ui.dialog.deleteaccount;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogDeleteaccountAsset extends DialogAsset {

	public UiDialogDeleteaccountAsset(DialogGame<?, ?> game) {
		super(game);
	}

	@Override
	public JadeAssetInfo[] getAssetInfos() {
        return new AssetInfo().data;
	}

}
