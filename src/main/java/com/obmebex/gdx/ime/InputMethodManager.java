/*
 * A lazily created singleton that opens an input method for a text field based on its input type.
 * The default type uses the platform text-input dialog; the number type places a NumberInputMethod
 * keypad entity into the field's scene. The keypad is held weakly and reused while it is still
 * reachable. hide() forgets the current field and takes the keypad out of its scene.
 */
package com.obmebex.gdx.ime;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.widget.TextFieldEntity;

import java.lang.ref.WeakReference;

/**
 * 输入法管理器
 *
 */

public class InputMethodManager {
    private static InputMethodManager instance;

    /**
     * Weak, so once the keypad is out of every scene and otherwise unreferenced it can be
     * collected, and show() then builds a new one.
     */
    private WeakReference<NumberInputMethod> numberInputMethod;

    public static final int TYPE_DEFAULT = 0; // 默认

    public static final int TYPE_TEXT = 1; // 文字

    public static final int TYPE_NUMBER = 2; // 数字

    private TextFieldEntity currentField;

    public static InputMethodManager getInstance() {
        if (instance == null) {
            instance = new InputMethodManager();
        }
        return instance;
    }

    public void show(final TextFieldEntity field, Vector2 position) {
        // Set for every type; TYPE_TEXT matches neither branch below, so for it only this field
        // changes.
        this.currentField = field;

        // 调起不同的输入法
        if (field.getInputType() == TYPE_DEFAULT) {
            // The arguments after the listener are the dialog title (empty), the prefilled text
            // and the hint; both outcomes close the field's input method.
            Gdx.input.getTextInput(new Input.TextInputListener() {

                @Override
                public void input(String s) {
                    field.setText(s);
                    field.hideIme();
                }

                @Override
                public void canceled() {
                    field.hideIme();
                }
            },"", field.getText(), field.getInputText());
        } else if (field.getInputType() == TYPE_NUMBER) {
            NumberInputMethod numberInputMethodTarget;
            if (numberInputMethod == null || numberInputMethod.get() == null) {
                numberInputMethodTarget = new NumberInputMethod();
                numberInputMethod = new WeakReference(numberInputMethodTarget);
            } else {
                numberInputMethodTarget = numberInputMethod.get();
            }
            // attachTo already adds the keypad to the field's scene when the scene changed, so the
            // contains check stops a second add.
            numberInputMethodTarget.attachTo(field);
            if (!field.getScene().getAllEntities().contains(numberInputMethodTarget)) {
                field.getScene().addEntity((Entity) numberInputMethodTarget);
            }
            numberInputMethodTarget.setPosition(position);
        }
    }

    public TextFieldEntity getCurrentField() {
        return currentField;
    }

    public void hide() {
        this.currentField = null;
        // The weak reference is kept, so the next show() can reuse the same keypad.
        if (numberInputMethod != null && numberInputMethod.get() != null) {
            NumberInputMethod numberInputMethodTarget = numberInputMethod.get();
            if (numberInputMethodTarget.getScene() != null) {
                numberInputMethodTarget.getScene().removeEntity(numberInputMethodTarget);
            }
        }
    }
}
