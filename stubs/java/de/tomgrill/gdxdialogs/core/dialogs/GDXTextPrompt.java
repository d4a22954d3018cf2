/*
 * Stand-in for the gdx-dialogs library (de.tomgrill.gdxdialogs), which no registry serves.
 * Only the members that the project calls are here; on Android they show native dialogs.
 */
package de.tomgrill.gdxdialogs.core.dialogs;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

public interface GDXTextPrompt {

    GDXTextPrompt setTitle(CharSequence title);

    GDXTextPrompt setMessage(CharSequence message);

    GDXTextPrompt setCancelButtonLabel(CharSequence label);

    GDXTextPrompt setConfirmButtonLabel(CharSequence label);

    GDXTextPrompt setTextPromptListener(TextPromptListener listener);

    GDXTextPrompt build();

    GDXTextPrompt show();
}
