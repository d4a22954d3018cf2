/*
 * Describes the assets of the download-waiting dialog and loads them with Files.FileType.Local.
 * Besides the AssetInfo list, it asks for one extra bitmap font, generated from the world's TTF
 * font configuration at size 42.
 */
package com.obmebex.lib.gdx.core.ui.dialog.download;

import com.badlogic.gdx.Files;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeAssetInfoFactory;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * 下载等待
 * 通用
 */
public class UiDialogDownloadAsset extends DialogAsset {

	public UiDialogDownloadAsset(DialogGame<?, ?> game) {
		super(game, Files.FileType.Local);
	}
	
	@Override
	public JadeAssetInfo[] getExtraAssetInfos() {
		return new JadeAssetInfo[] {
			JadeAssetInfoFactory.bitmapFontFromTtf(UiDialogDownloadWorld.FONT_CONFIG,
					UiDialogDownloadWorld.FONT_SIZE)
		};
	}

	@Override
	public JadeAssetInfo[] getAssetInfos() {
        return new AssetInfo().data;
	}

}
