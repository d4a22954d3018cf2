/*
 * Declares initialize and release hooks plus a setter taking a FileHandle.
 */
package app.plugin;

public interface Loader {

    void initialize();

    void setProgressListener(com.badlogic.gdx.files.FileHandle listener);

    void release();
}
