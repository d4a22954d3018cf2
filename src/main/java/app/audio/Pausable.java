/*
 * Contract for objects that can be paused, resumed and disposed.
 */
package app.audio;

public interface Pausable {

    void pause();

    void resume();

    void dispose();
}
