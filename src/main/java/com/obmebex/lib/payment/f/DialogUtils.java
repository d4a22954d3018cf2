/*
 * Shows an AlertDialog with an optional title and optional buttons; only the positive button can
 * run a callback.
 */
package com.obmebex.lib.payment.f;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    public static void showDialog(Context context, String title, String message, String nativeText, String positiveText, DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) builder.setTitle(title);
        builder.setMessage(message);
        // nativeText labels the negative button; with a null listener it only closes the dialog,
        // and a null label leaves the button out.
        if (nativeText != null) builder.setNegativeButton(nativeText, null);
        // With a null callback the positive button still appears and closes the dialog without
        // notifying anyone.
        if (positiveText != null) {
            if (callback != null) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onSuccess();
                    }
                });
            } else {
                builder.setPositiveButton(positiveText, null);
            }
        }
        builder.show();
    }

    public static void showDialog(Context context, String title, String message, String nativeText, String positiveText) {
        // Same dialog with no positive-button callback.
        showDialog(context, title, message, nativeText, positiveText, null);
    }

    public interface DialogCallback {
        void onSuccess();
    }
}
