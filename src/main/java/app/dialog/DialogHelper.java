/*
 * Static wrapper around the gdx-dialogs library that shows native message, confirm, progress and
 * text-prompt dialogs. Every public method first installs the shared manager if it is still null,
 * so callers need no setup step. Each show method asks the manager for a new dialog, fills in its
 * title, message, buttons and listener, then builds and shows it. Only the progress dialog is
 * remembered, in currentDialog, so a later persistent message or dismissPersistent can close it.
 */
package app.dialog;

import app.locale.LocaleManager;

import de.tomgrill.gdxdialogs.core.GDXDialogs;
import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

import de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.tomgrill.gdxdialogs.core.dialogs.GDXProgressDialog;
import de.tomgrill.gdxdialogs.core.dialogs.GDXTextPrompt;

import java.util.Locale;

public class DialogHelper {
	/** The manager that handles dialogs. */
	private static GDXDialogs manager;
	
	/** The single persistent dialog currently shown, if any. */
	private static GDXProgressDialog currentDialog;
	
	/** The label of the confirm button. */
	public static String confirmLabel;
	
	/** The label of the cancel button. */
	public static String cancelLabel;

	static {
		// Reference comparison, so the Chinese labels are used only when the display locale is the
		// Locale.CHINESE constant itself; any other locale gets the English ones.
		if (LocaleManager.getDisplayLocale() == Locale.CHINESE) {
			confirmLabel = "确认";
			cancelLabel = "取消";
		} else {
			confirmLabel = "Confirm";
			cancelLabel = "Cancel";
		}
	}

	public static void showMessage(String message) {
		if (manager == null) {
			manager = GDXDialogsSystem.install();
		}
		GDXButtonDialog dialog = manager.newDialog(GDXButtonDialog.class);
		dialog.setTitle("");
		dialog.setMessage(message);
		// One fixed-label button and no click listener, so the dialog only informs and closes.
		dialog.addButton("OK");
		dialog.build().show();
	}

	public static void showPersistentMessage(String message) {
		if (manager == null) {
			manager = GDXDialogsSystem.install();
		}
		// Closes the previous progress dialog first so at most one persistent dialog is on screen
		// and its reference is never lost.
		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}
		currentDialog = manager.newDialog(GDXProgressDialog.class);
		currentDialog.setTitle("");
		currentDialog.setMessage(message);
		currentDialog.build().show();
	}

	public static void showConfirm(String title, String message, ButtonClickListener listener) {
		showConfirm(title, message, confirmLabel, cancelLabel, listener);
	}

	public static void showConfirm(String title, String message, String confirmLabel, String cancelLabel, ButtonClickListener listener) {
		if (manager == null) {
			manager = GDXDialogsSystem.install();
		}
		GDXButtonDialog dialog = manager.newDialog(GDXButtonDialog.class);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setClickListener(listener);
		dialog.addButton(confirmLabel);
		// A null cancel label gives a single-button dialog; confirm is always added first.
		if (cancelLabel != null) {
			dialog.addButton(cancelLabel);
		}
		dialog.build().show();
	}

	public static void dismissPersistent() {
		if (manager == null) {
			manager = GDXDialogsSystem.install();
		}
		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}
	}

	public static void showPrompt(String title, String message, de.tomgrill.gdxdialogs.core.listener.TextPromptListener textListener) {
		showPrompt(title, message, confirmLabel, cancelLabel, textListener);
	}

	public static void showPrompt(String title, String message, String confirmLabel, String cancelLabel, de.tomgrill.gdxdialogs.core.listener.TextPromptListener textListener) {
		if (manager == null) {
			manager = GDXDialogsSystem.install();
		}
		GDXTextPrompt prompt = manager.newDialog(GDXTextPrompt.class);
		prompt.setTitle(title);
		prompt.setMessage(message);
		prompt.setCancelButtonLabel(cancelLabel);
		prompt.setConfirmButtonLabel(confirmLabel);
		prompt.setTextPromptListener(textListener);
		prompt.build().show();
	}

}
