/*
 * Turns the back, escape and backspace keys into back-press callbacks. Key-down goes to
 * onBackDown, which does nothing unless overridden, and key-up goes to the abstract onBackUp.
 */
package app.input.key;

import com.badlogic.gdx.Input;

public abstract class BackKeyHandler implements KeyListener {
    @Override
    public boolean onKeyUp(int key) {
        // Any of the three back keys is reported handled with true, and every other key returns
        // false.
        if(key == Input.Keys.BACK || key == Input.Keys.ESCAPE || key == Input.Keys.BACKSPACE) {
            onBackUp();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int key) {
        if(key == Input.Keys.BACK || key == Input.Keys.ESCAPE || key == Input.Keys.BACKSPACE) {
            onBackDown();
            return true;
        }
        return false;
    }

    public void onBackDown() {}

    public abstract void onBackUp();

    @Override
    public boolean onChar(char c) {
        return false;
    }
}
