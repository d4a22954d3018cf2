/*
 * Stand-in for the gdx-dialogs library (de.tomgrill.gdxdialogs), which no registry serves.
 * Only the members that the project calls are here; on Android they show native dialogs.
 */
package de.tomgrill.gdxdialogs.core.listener;

public interface ButtonClickListener {

    /** Called with the index of the clicked button, in the order the buttons were added. */
    void click(int button);
}
