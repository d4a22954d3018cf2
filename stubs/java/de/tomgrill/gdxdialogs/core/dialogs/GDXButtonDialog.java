/*
 * Stand-in for the gdx-dialogs library (de.tomgrill.gdxdialogs), which no registry serves.
 * Only the members that the project calls are here; on Android they show native dialogs.
 */
package de.tomgrill.gdxdialogs.core.dialogs;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

public interface GDXButtonDialog {

    GDXButtonDialog setTitle(CharSequence title);

    GDXButtonDialog setMessage(CharSequence message);

    /** Adds a button and returns its index. */
    int addButton(CharSequence label);

    GDXButtonDialog setClickListener(ButtonClickListener listener);

    GDXButtonDialog build();

    GDXButtonDialog show();
}
