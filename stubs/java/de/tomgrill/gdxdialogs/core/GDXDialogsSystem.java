/*
 * Stand-in for the gdx-dialogs library (de.tomgrill.gdxdialogs), which no registry serves.
 * Only the members that the project calls are here; on Android they show native dialogs.
 */
package de.tomgrill.gdxdialogs.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;

import java.util.ArrayList;
import java.util.List;

import de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.tomgrill.gdxdialogs.core.dialogs.GDXProgressDialog;
import de.tomgrill.gdxdialogs.core.dialogs.GDXTextPrompt;
import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;
import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

/**
 * Builds Android dialogs on the UI thread of the libGDX application's activity and calls the
 * listeners back on the libGDX thread. Off Android the dialogs only log their message.
 */
public class GDXDialogsSystem {

    private static final String TAG = "GDXDialogs";

    public static GDXDialogs install() {
        return new GDXDialogs() {
            @Override
            public <T> T newDialog(Class<T> type) {
                if (type == GDXButtonDialog.class) {
                    return type.cast(new ButtonDialog());
                } else if (type == GDXProgressDialog.class) {
                    return type.cast(new WaitDialog());
                } else if (type == GDXTextPrompt.class) {
                    return type.cast(new TextPrompt());
                }
                throw new IllegalArgumentException("no dialog of type " + type.getName());
            }
        };
    }

    private interface UiTask {
        void run(Context context);
    }

    private static void onUiThread(final UiTask task, CharSequence message) {
        // Without an Android application, the dialog is only logged. No listener of a button
        // dialog or text prompt is then ever called. The gdx-dialogs library also shows dialogs on
        // the desktop through its desktop module.
        if (!(Gdx.app instanceof AndroidApplicationBase)) {
            if (Gdx.app != null) {
                Gdx.app.log(TAG, "no Android activity for the dialog: " + message);
            }
            return;
        }
        final AndroidApplicationBase app = (AndroidApplicationBase) Gdx.app;
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.run(app.getContext());
            }
        });
    }

    private static void onGameThread(Runnable runnable) {
        Gdx.app.postRunnable(runnable);
    }

    private static class ButtonDialog implements GDXButtonDialog {
        private CharSequence title, message;
        private final List<CharSequence> labels = new ArrayList<CharSequence>();
        private ButtonClickListener listener;

        @Override
        public GDXButtonDialog setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        @Override
        public GDXButtonDialog setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        public int addButton(CharSequence label) {
            if (labels.size() == 3) {
                throw new IllegalStateException("a dialog holds at most three buttons");
            }
            labels.add(label);
            return labels.size() - 1;
        }

        @Override
        public GDXButtonDialog setClickListener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public GDXButtonDialog build() {
            return this;
        }

        @Override
        public GDXButtonDialog show() {
            onUiThread(new UiTask() {
                @Override
                public void run(Context context) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle(title).setMessage(message).setCancelable(false);
                    for (int i = 0; i < labels.size(); i++) {
                        DialogInterface.OnClickListener onClick = clickOf(i);
                        if (i == 0) {
                            builder.setPositiveButton(labels.get(i), onClick);
                        } else if (i == 1) {
                            builder.setNegativeButton(labels.get(i), onClick);
                        } else {
                            builder.setNeutralButton(labels.get(i), onClick);
                        }
                    }
                    builder.show();
                }
            }, message);
            return this;
        }

        private DialogInterface.OnClickListener clickOf(final int button) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        onGameThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.click(button);
                            }
                        });
                    }
                }
            };
        }
    }

    private static class WaitDialog implements GDXProgressDialog {
        private CharSequence title, message;
        private ProgressDialog dialog;
        private boolean dismissed;

        @Override
        public GDXProgressDialog setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        @Override
        public GDXProgressDialog setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        public GDXProgressDialog build() {
            return this;
        }

        @Override
        public GDXProgressDialog show() {
            onUiThread(new UiTask() {
                @Override
                public void run(Context context) {
                    if (!dismissed) {
                        dialog = ProgressDialog.show(context, title, message, true, false);
                    }
                }
            }, message);
            return this;
        }

        @Override
        public GDXProgressDialog dismiss() {
            onUiThread(new UiTask() {
                @Override
                public void run(Context context) {
                    dismissed = true;
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }, message);
            return this;
        }
    }

    private static class TextPrompt implements GDXTextPrompt {
        private CharSequence title, message, cancelLabel = "Cancel", confirmLabel = "OK";
        private TextPromptListener listener;

        @Override
        public GDXTextPrompt setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        @Override
        public GDXTextPrompt setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        public GDXTextPrompt setCancelButtonLabel(CharSequence label) {
            this.cancelLabel = label;
            return this;
        }

        @Override
        public GDXTextPrompt setConfirmButtonLabel(CharSequence label) {
            this.confirmLabel = label;
            return this;
        }

        @Override
        public GDXTextPrompt setTextPromptListener(TextPromptListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public GDXTextPrompt build() {
            return this;
        }

        @Override
        public GDXTextPrompt show() {
            onUiThread(new UiTask() {
                @Override
                public void run(Context context) {
                    final EditText input = new EditText(context);
                    new AlertDialog.Builder(context)
                            .setTitle(title).setMessage(message).setView(input).setCancelable(false)
                            .setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final String text = input.getText().toString();
                                    if (listener != null) {
                                        onGameThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.confirm(text);
                                            }
                                        });
                                    }
                                }
                            })
                            .setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (listener != null) {
                                        onGameThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.cancel();
                                            }
                                        });
                                    }
                                }
                            })
                            .show();
                }
            }, message);
            return this;
        }
    }
}
