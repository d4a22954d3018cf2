/*
 * Keeps the parental gate dialog as a lazily created instance held through a weak reference. A new
 * instance is built whenever the old one has been collected, and any callback set on the old one
 * is lost with it. The class wires in the world and asset types and stores one callback, which the
 * world calls on success or on cancel.
 */
package com.obmebex.lib.gdx.core.ui.dialog.parental;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogParentalGame extends DialogGame<UiDialogParentalWorld, UiDialogParentalAsset> {

	public interface Callback {
		void onSuccess();

		void onCancel();
	}

	private static WeakReference<UiDialogParentalGame> instanceRef;

	private Callback callback;

	public static UiDialogParentalGame getInstance() {
		UiDialogParentalGame instance = instanceRef == null ? null : instanceRef.get();

		if (instance == null) {
			instance = new UiDialogParentalGame();
			instanceRef = new WeakReference<UiDialogParentalGame>(instance);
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

	@Override
	public UiDialogParentalAsset createScene() {
		return new UiDialogParentalAsset(this);
	}

	@Override
	public UiDialogParentalWorld createWorld() {
		return new UiDialogParentalWorld(getAsset());
	}

	public Callback getCallback() {
		return this.callback;
	}

	public void setCallback(final Callback callback) {
		this.callback = callback;
	}

	public void runIfVerified(final Runnable action) {
		// TV product codes skip the gate and run the action at once. For other codes, any earlier
		// callback is replaced, the dialog is shown, and the action runs only on success; cancel
		// drops it.
		if (!ProductCodes.isTvCode(GdxConfig.appId)) {

			setCallback(new Callback() {

				@Override
				public void onSuccess() {
					action.run();
				}

				@Override
				public void onCancel() {
					/* do nothing */
				}

			});

			show();

			return;
		}

		action.run();
	}

}
