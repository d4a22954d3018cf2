/*
 * A text entity that works as a single-line input field. A touch shows the input method through
 * the InputMethodManager singleton and marks the field focused. onKeyDown hides it again or
 * deletes the last character, and setText truncates text to maxLength. draw() paints either a
 * background sprite (the focused or idle one) or a filled rectangle with a border, then the
 * visible text offset by the padding. getWidth and getHeight add the padding to the text size.
 */
package com.obmebex.gdx.widget;

import app.input.touch.TouchListener;
import app.touch.action.ProximityAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityCopier;
import com.obmebex.gdx.ime.InputMethodManager;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.text.TextEntity;

/**
 * 单行文本框
 * 
 * 点击后弹出输入法；未设置背景图片时绘制矩形背景和边框，获得焦点时边框加粗。
 */
public class TextFieldEntity extends TextEntity {

    /**
     * Padding applied to every side by the constructor through setBorderWidth.
     */
    public static final float DEFAULT_PADDING = 5.0f;

    /**
     * Gap between the field's right edge and the default input-method position.
     */
    public static final float IME_PADDING = 10.0f;

    // 以下状态值是临时变量，不需要序列化保存

    /**
     * 输入法类型 (InputMethodManager.TYPE_*)
     */
    private transient int inputType = 0;

    /**
     * 是否获得焦点（输入法已弹出）
     */
    private transient boolean focused = false;

    /**
     * Used by draw() whenever backgroundImage is non-null; the focused sprite is chosen while
     * focused is set.
     */
    private transient Sprite backgroundImage, focusedBackgroundImage;

    /**
     * Fallback shapes drawn when no background image is set; each draw() copies this entity's
     * attributes onto them.
     */
    private transient RectangleEntity background, border;

    /**
     * displayText is what draw() renders; inputText supplies the height used by getHeight and the
     * value returned by getInputText.
     */
    private transient TextEntity displayText, inputText;

    /**
     * When null, getImePosition computes a position from the field's current bounds.
     */
    private transient Vector2 imePosition;

    /**
     * 限制文本框内的字体长度， 0或负值代表无限制。
     */
    private int maxLength;

    // padding
    private transient float paddingTop, paddingLeft, paddingBottom, paddingRight;

    @Deprecated
    public TextFieldEntity() {
        this("", null);
    }

    public TextFieldEntity(String text, FontConfig fontWrapper) {
        // Uses font size 32 and the given colour value.
        this(text, 32, 0xFF, fontWrapper);
    }

    public TextFieldEntity(String text, int fontSize, int color, FontConfig fontWrapper) {
        // The int colour is converted with libGDX's Color(int) constructor.
        this(text, fontSize, new Color(color), fontWrapper);
    }

    public TextFieldEntity(String text, int fontSize, Color color, FontConfig fontWrapper) {
        super(text, fontSize, color, fontWrapper);

        // 默认5像素
        setBorderWidth(DEFAULT_PADDING);

        // The background is filled white; the border is drawn as outline only, and its colour and
        // width are set in draw().
        background = new RectangleEntity();
        background.setColor(Color.WHITE);
        background.setShapeType(ShapeRenderer.ShapeType.Filled);
        border = new RectangleEntity();
        border.setShapeType(ShapeRenderer.ShapeType.Line);

        // Starts with the same text; draw() copies this entity's text attributes onto it before
        // each render.
        displayText = new TextEntity(text, fontSize, color, fontWrapper);

        // 必须与displayText有相同属性
        inputText = new TextEntity(" ", fontSize, color, fontWrapper);

        // 点击触发ime
        this.addListener((TouchListener) new ProximityAction() {
            @Override
            public void act(Entity entity) {
                // Touching the field shows the input method and sets focus.
                showIme();
            }
        });
    }

    /**
     * 尝试隐藏输入
     */
    public void hideIme() {
        InputMethodManager.getInstance().hide();
        // Clearing focus makes the next draw() use the idle border or image.
        this.focused = false;
    }

    public TextureRegion getBackgroundImage() {
        return this.backgroundImage;
    }

    public String getInputText() {
        return this.inputText.getText();
    }

    public Vector2 getImePosition() {
        if (this.imePosition != null) {
            return this.imePosition;
        }

        // By default the position is to the right of the field by IME_PADDING at the same y, built
        // anew from the current position on each call.
        return new Vector2(getX() + getWidth() + IME_PADDING, getY());
    }

    public int getInputType() {
        return inputType;
    }

    /**
     * 添加新的字符。
     */
    public boolean appendChar(char c) {
        // Goes through setText, so a character beyond maxLength is dropped, yet true is still
        // returned.
        setText(this.getText() + c);
        return true;
    }

    /**
     * 获取最大文本框长度
     * 
     * @return 0 代表无限
     */
    public int getMaxLength() {
        return this.maxLength;
    }

    /**
     * 尝试弹出输入
     */
    public void showIme() {
        InputMethodManager.getInstance().show(this, getImePosition());
        this.focused = true;
    }

    public void setBackgroundImage(TextureRegion image) {
        // Uses one image for both the idle and the focused state.
        setBackgroundImages(image, image);
    }

    public void setImePosition(float x, float y) {
        this.imePosition = new Vector2(x, y);
    }

    public void setImePosition(Vector2 position) {
        // Copies the vector, so later changes to the caller's object do not move the input method.
        this.imePosition = new Vector2(position);
    }

    /**
     * 同一设置四个边框的padding
     * 
     * @param top
     * @param left
     * @param bottom
     * @param right
     */
    public void setPadding(float top, float left, float bottom, float right) {
        // Padding affects only getWidth, getHeight and where draw() places displayText.
        this.paddingTop = top;
        this.paddingLeft = left;
        this.paddingBottom = bottom;
        this.paddingRight = right;
    }

    /**
     * 按键处理：返回键（及键码 131）隐藏输入法，退格键删除最后一个字符
     * 
     * @param keyCode
     * @return 是否已处理
     */
    public boolean onKeyDown(int keyCode) {
        // 4: BACK; 131 was ESCAPE before libGDX 1.9.13 and is F1 in the libGDX used here
        if (keyCode == 4 || keyCode == 131) {
            // After hiding the input method, the key is reported as handled.
            hideIme();

            return true;
        } else if (keyCode == 67) {
            // 67: DEL，backspace 处理
            String text = getText();
            // Backspace on empty text changes nothing but is still reported as handled.
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
                setText(text);
            }

            return true;
        }

        return false;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 因为背景要与文本匹配，所以需要覆盖之（WRAP_CONTENT 表示宽度自适应内容）。
     */
    @Override
    public synchronized float getWidth() {
        // With WRAP_CONTENT, text 100 wide and padding 5 on each side gives 110; otherwise the
        // layout width is used and padding is ignored.
        if (this.getLayoutWidth() == WRAP_CONTENT) {
            return super.getWidth() + this.paddingLeft + this.paddingRight;
        }
        return this.getLayoutWidth();
    }

    /**
     * 因为背景要与文本匹配，所以需要覆盖之。
     */
    @Override
    public synchronized float getHeight() {
        // The height always comes from inputText plus vertical padding, not from the displayed
        // text.
        return inputText.getHeight() + this.paddingTop + this.paddingBottom;
    }

    public boolean handleKey(int keyCode) {
        // Always reports the key as unhandled; key handling is done by onKeyDown.
        return false;
    }

    /**
     * 修改边框的宽度
     * 
     * @param width
     */
    @Override
    public void setBorderWidth(float width) {
        // Sets equal padding on all four sides; the border's line width is set separately in
        // draw().
        this.setPadding(width, width, width, width);
    }

    public void setBackgroundImages(TextureRegion idleImage, TextureRegion
            focusedImage) {
        backgroundImage = new Sprite(idleImage);
        focusedBackgroundImage = new Sprite(focusedImage);
    }

    @Override
    public void setText(String text) {
        // With maxLength 4, "hello" becomes "hell"; a maxLength of 0 or less skips the check.
        if (this.maxLength > 0 && text.length() > this.maxLength) {
            text = text.substring(0, this.maxLength);
        }
        super.setText(text);
    }

    public void setInputText(String text) {
        if (text.equals("")) {
            // 空文本用一个空格代替
            text = " ";
        }
        inputText.setText(text);
    }

    /**
     * 绘制背景（图片或矩形加边框）和文本
     * 
     * @param batch
     */
    @Override
    public void draw(Batch batch) {

        // The focused sprite is considered only when an idle sprite has been set.
        Sprite image = (backgroundImage == null) ? null : focused ? focusedBackgroundImage : backgroundImage;

        // 选择合适的背景绘图。
        if (image == null) {

            // 复制大部分属性
            EntityCopier.copyAttributes(this, background);
            background.draw(batch);

            // 绘制边框
            EntityCopier.copyAttributes(this, border);
            // copyAttributes runs first, so the colour and line width set here override whatever
            // it copied.
            if (!focused) {
                border.setColor(Color.BLACK);
                border.setLineWidth(1.0f);
            } else {
                border.setColor(Color.ORANGE);
                border.setLineWidth(3.0f);
            }
            border.draw(batch);
        } else {
            // 复制大部分属性
            EntityCopier.copyAttributes(this, image);
            // 绘制
            image.draw(batch);
        }

        // 绘制可视化文本
        EntityCopier.copyTextAttributes(this, displayText);
        // Places the text inside the padding: left padding from x and top padding from y.
        displayText.setPosition(getX() + this.paddingLeft, getY() + this.paddingTop);
        displayText.draw(batch);
    }
}
