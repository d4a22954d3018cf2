/*
 * A callback contract for char, key-up and key-down events, each returning a boolean handled
 * result.
 */
package app.input.key;

public interface KeyListener {

    boolean onChar(char c);
    boolean onKeyUp(int key);
    boolean onKeyDown(int key);

}
