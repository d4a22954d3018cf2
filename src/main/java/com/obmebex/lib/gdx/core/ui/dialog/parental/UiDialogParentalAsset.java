/*
 * Supplies the parental dialog's asset list by returning the data array of a new AssetInfo and
 * leaves everything else to DialogAsset.
 */
package com.obmebex.lib.gdx.core.ui.dialog.parental;

import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogParentalAsset extends DialogAsset {

	public UiDialogParentalAsset(DialogGame<?, ?> game) {
		super(game);
	}

	@Override
	public JadeAssetInfo[] getAssetInfos() {
		return new AssetInfo().data;
	}

}
