/*
 * Stand-in for the gdx-dialogs library (de.tomgrill.gdxdialogs), which no registry serves.
 * Only the members that the project calls are here; on Android they show native dialogs.
 */
package de.tomgrill.gdxdialogs.core;

public interface GDXDialogs {

    /** Creates a dialog of the given type: GDXButtonDialog, GDXProgressDialog or GDXTextPrompt. */
    <T> T newDialog(Class<T> type);
}
