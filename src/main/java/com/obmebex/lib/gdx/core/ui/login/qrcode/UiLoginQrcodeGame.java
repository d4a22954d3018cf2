/*
 * Gives access to one shared QR-code login game held through a weak reference, named "core" and
 * identified by AssetInfo.TYPE.
 */
package com.obmebex.lib.gdx.core.ui.login.qrcode;

import com.obmebex.gdx.jade.JadeGame;

import java.lang.ref.WeakReference;

public class UiLoginQrcodeGame extends JadeGame<UiLoginQrcodeWorld, UiLoginQrcodeAsset> {

	private static WeakReference<UiLoginQrcodeGame> instanceRef;

	public UiLoginQrcodeGame() {
	}

	/**
	 * Builds a new game on the first call, or after the cached one has been garbage collected.
	 */
	public static UiLoginQrcodeGame getInstance() {
		UiLoginQrcodeGame instance = (instanceRef == null) ? null : instanceRef.get();
		if (instance == null) {
			instance = new UiLoginQrcodeGame();
			instanceRef = new WeakReference<UiLoginQrcodeGame>(instance);
		}

		return instance;
	}

	@Override
	public String getName() {
		return "core";
	}

	@Override
	public String getGameId() {
		return AssetInfo.TYPE;
	}
}
