/*
 * An on-screen numeric keypad: a FrameLayout holding a background, ten digit buttons, a backspace
 * button and a confirm button that edit the attached TextFieldEntity. attachTo hides the previous
 * field's input method and binds to the new one. Only when the field lives in a different scene
 * does it move the keypad into that scene and rebuild all children, using assets from that scene,
 * which must be a JadeWorld. The button handlers read mTextFieldEntity when clicked, so
 * re-attaching within the same scene redirects input without rebuilding.
 */
package com.obmebex.gdx.ime;

import app.input.touch.TouchListener;
import app.touch.action.EntityAction;
import app.touch.action.ProximityAction;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.gdx.widget.TextFieldEntity;

/**
 * 本地数字输入法
 */

public class NumberInputMethod extends FrameLayout {

    public static final int NUMBER_BUTTONS = 10; // 数字按钮数(0~9)

    /**
     * Passed to setTouchOffsets on every button to extend its touch area.
     */
    static final float TOUCH_PADDING = 10; // 可点击的外边界

    /**
     * Indexed by digit. Digits 1 to 9 form a grid starting at (29, 12), with columns 107 apart
     * (29, 136, 243) and rows 91 apart (12, 103, 194); 0 sits at x 136 on the row at y 285,
     * between confirm and backspace.
     */
    static final Vector2[] NUMBER_BUTTON_POSITIONS = {
            new Vector2(136, 285), // 0
            new Vector2(29, 12),   // 1, top left
            new Vector2(136, 12),  // 2, top center
            new Vector2(243, 12),  // 3, top right
            new Vector2(29, 103),  // 4, middle left
            new Vector2(136, 103), // 5, middle center
            new Vector2(243, 103), // 6, middle right
            new Vector2(29, 194),  // 7, bottom left
            new Vector2(136, 194), // 8, bottom center
            new Vector2(243, 194), // 9, bottom right
    };

    static final float INIT_X = 29;
    static final float INIT_Y = 12;
    static final float OFFSET_X = 107;
    static final float OFFSET_Y = 91;

    static final Vector2 CONFIRM_BUTTON_POSITION = new Vector2(29, 285);

    static final Vector2 BACKSPACE_BUTTON_POSITION = new Vector2(218, 285);

    private TextFieldEntity mTextFieldEntity;

    private JadeAsset asset;

    private JadeWorld world;

    private ButtonEntity[] btnNumbers;

    private ButtonEntity btnConfirm, btnBackspace;

    private SpriteEntity background;

    public NumberInputMethod() {
        super();
    }

    private void addBackground() {
        // 添加背景框
        background = new SpriteEntity(asset.loadRegion("core/ui/ime/number/frame.png"));
        addChild( background);
    }

    private void addBackspaceButton(){
        btnBackspace = new ButtonEntity(asset.loadAtlasRegionByName("core/ui/ime/number/static.txt", "delete"));
        btnBackspace.setClickDisableDuration(0.05f);
        btnBackspace.setClickScale(0.5f);
        btnBackspace.setTouchOffsets(TOUCH_PADDING);
        btnBackspace.setMarginLeft(BACKSPACE_BUTTON_POSITION.x);
        btnBackspace.setMarginTop(BACKSPACE_BUTTON_POSITION.y);
        addChild(btnBackspace);

        // Removes the last character, so "123" becomes "12"; empty text is left as is.
        btnBackspace.addListener((TouchListener) new ProximityAction(){
            @Override
            public void act(Entity badlogic) {
                String currentText = mTextFieldEntity.getText();
                int textLength = currentText.length();
                if (textLength > 0) {
                    String append = currentText.substring(0,textLength - 1);
                    mTextFieldEntity.setText(append);
                }
            }
        });
    }

    private void addConfirmButton() {
        btnConfirm = new ButtonEntity(asset.loadAtlasRegionByName("core/ui/ime/number/static.txt", "confirm"));
        btnConfirm.setClickDisableDuration(0.05f);
        btnConfirm.setClickScale(0.5f);
        btnConfirm.setTouchOffsets(TOUCH_PADDING);
        btnConfirm.setMarginLeft(CONFIRM_BUTTON_POSITION.x);
        btnConfirm.setMarginTop(CONFIRM_BUTTON_POSITION.y);
        addChild(btnConfirm);

        btnConfirm.addListener((TouchListener) new ProximityAction() {
            @Override
            public void act(Entity badlogic) {
                // Confirm only closes the input method, since each key press has already written
                // to the field.
                mTextFieldEntity.hideIme();
            }
        });
    }

    private void addNumberButtons() {
        btnNumbers = new ButtonEntity[NUMBER_BUTTONS];
        for(int i = 0; i < btnNumbers.length; i++) {
            btnNumbers[i] = new ButtonEntity(asset.loadAtlasRegionByName("core/ui/ime/number/static.txt", "button" + i));
            btnNumbers[i].setClickDisableDuration(0.05f);
            btnNumbers[i].setClickScale(0.5f);
            btnNumbers[i].setTouchOffsets(TOUCH_PADDING);
            // The digit stored here is what the listener appends, so with text "4", pressing
            // button 7 gives "47".
            btnNumbers[i].setUserData(i);
            btnNumbers[i].setMarginLeft(NUMBER_BUTTON_POSITIONS[i].x);
            btnNumbers[i].setMarginTop(NUMBER_BUTTON_POSITIONS[i].y);
            btnNumbers[i].addListener( new EntityAction(){
                @Override
                public void act(Entity badlogic) {
                    String currentText = mTextFieldEntity.getText();
                    currentText = currentText + badlogic.getUserData();
                    mTextFieldEntity.setText(currentText);
                }
            });
            addChild(btnNumbers[i]);
        }
    }

    public void attachTo(TextFieldEntity editText) {
        // A null field is ignored and the current binding is kept.
        if (editText == null) {
            return;
        }
        // 隐藏上一次输入法
        if (mTextFieldEntity != null) {
            // This runs even when the same field is attached again.
            mTextFieldEntity.hideIme();
        }
        // 记录当前EditText
        mTextFieldEntity = editText;

        // 判断世界是否相同
        if (getScene() == null || getScene() != editText.getScene()) {
            if (getScene() != null){
                getScene().removeEntity(this);
            }
            setScene(editText.getScene());
            editText.getScene().addEntity((Entity) this);

            // 注册资源
            world = (JadeWorld) getScene();
            asset = world.getAsset();

            // Old children built from the previous scene's assets are cleared first so the rebuild
            // does not duplicate them.
            removeAllChildren();
            addBackground();
            addNumberButtons();
            addBackspaceButton();
            addConfirmButton();
        }
    }


}
