/*
 * Sorts key events into back, confirm and arrow groups and hands each to a matching up or down
 * callback. Back keys (back, escape, backspace) are checked first and are always reported handled,
 * whatever onBackUp or onBackDown return. Confirm keys (D-pad center, enter) and the four D-pad
 * arrows return their callback's result, and any other key returns false. The key-up hooks are
 * abstract, while the key-down hooks default to returning false.
 */
package app.input.key;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.obmebex.gdx.config.GdxConfig;

public abstract class DirectionalKeyHandler implements KeyListener{
    public static final String TAG = "OnKeyHandler";
    @Override
    public boolean onKeyUp(int key) {
        // Logs each raw key code only when the debug flag is set.
        if(GdxConfig.debug) Gdx.app.log(TAG, "onKeyUp: " + key);
        if(key == Input.Keys.BACK || key == Input.Keys.ESCAPE || key == Input.Keys.BACKSPACE) {
            onBackUp();
            return true;
        }
        if(key == Input.Keys.DPAD_CENTER || key == Input.Keys.ENTER) return onConfirmUp(key);
        if(key == Input.Keys.DPAD_LEFT || key == Input.Keys.DPAD_RIGHT ||
                key == Input.Keys.DPAD_UP || key == Input.Keys.DPAD_DOWN) return onArrowUp(key);

        return false;
    }

    @Override
    public boolean onKeyDown(int key) {
        if(GdxConfig.debug) Gdx.app.log(TAG, "onKeyDown: " + key);
        if(key == Input.Keys.BACK || key == Input.Keys.ESCAPE || key == Input.Keys.BACKSPACE) {
            onBackDown();
            return true;
        }
        if(key == Input.Keys.DPAD_CENTER || key == Input.Keys.ENTER) return onConfirmDown(key);
        if(key == Input.Keys.DPAD_LEFT || key == Input.Keys.DPAD_RIGHT ||
                key == Input.Keys.DPAD_UP || key == Input.Keys.DPAD_DOWN) return onArrowDown(key);

        return false;
    }

    @Override
    public boolean onChar(char c) {
        return false;
    }

    public abstract boolean onConfirmUp(int key);

    public boolean onConfirmDown(int key) {
        return false;
    }

    public abstract boolean onArrowUp(int key);

    public boolean onArrowDown(int key) {
        return false;
    }

    public abstract boolean onBackUp();

    public boolean onBackDown() {
        return false;
    }
}
