/*
 * Shows text by handing position, size, rotation, scale, alpha, pivot and the text itself to a
 * TextDrawable, and marks the entity dirty on most changes. The constructor chosen decides the
 * drawable: a BitmapFont gives a BitmapFontTextDrawable, a BitmapFontCache gives a
 * FreeTypeTextDrawable, and a FontConfig lets Factories.textDrawableFactory pick. Shorter
 * constructors fill in DEFAULT_SIZE and DEFAULT_COLOR. Font size and color take effect only when
 * the drawable is a FontDrawable.
 */
package com.obmebex.gdx.text;

import app.drawable.FontDrawable;
import app.drawable.TextDrawable;
import app.drawable.text.BitmapFontTextDrawable;
import app.drawable.text.FreeTypeTextDrawable;
import app.factory.Factories;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;

/**
 * 文字实体基类
 *
 */
public class TextEntity extends Entity {

    /**
     * Log tag used by updateFont.
     */
    static final String TAG = TextEntity.class.getSimpleName();

    /**
     * 默认字号
     */
    public static final int DEFAULT_SIZE = 32;

    /**
     * 默认颜色
     */
    public static final int DEFAULT_COLOR = 0xff;

    /**
     * Stays null only after the no-argument constructor; draw skips a null drawable, but every
     * other member reads through it.
     */
    private TextDrawable textDrawable;

    public TextEntity() {

    }

    public TextEntity(TextDrawable textDrawable) {
        this.textDrawable = textDrawable;
    }

    public TextEntity(String text, BitmapFont font) {
        this(new BitmapFontTextDrawable(font));
        // Text is set after the drawable is created, since setText writes straight into it.
        setText(text);
    }

    public TextEntity(String text, int size, BitmapFont font) {
        this(text, font);
        setSize(size);
    }

    public TextEntity(String text, int size, Color color, BitmapFont font) {
        this(text, font);
        setSize(size);
        setColor(color);
    }

    public TextEntity(String text, int size, int color, BitmapFont font) {
        // libGDX reads the int as RGBA8888, so DEFAULT_COLOR 0xff becomes opaque black.
        this(text, size, new Color(color), font);
    }

    public TextEntity(String text, BitmapFontCache cache) {
        this(text, DEFAULT_SIZE, DEFAULT_COLOR, cache);
    }

    public TextEntity(String text, int size, BitmapFontCache cache) {
        this(text, size, DEFAULT_COLOR, cache);
    }

    public TextEntity(String text, int size, Color color, BitmapFontCache cache) {
        this(new FreeTypeTextDrawable(cache));
        setText(text);
        setSize(size);
        setColor(color);
    }

    public TextEntity(String text, int size, int color, BitmapFontCache cache) {
        this(text, size, new Color(color), cache);
    }

    /**
     * 根据文字，大小和颜色创建文字
     *
     * @param text  文字内容
     * @param size  字号
     * @param color 颜色
     * @param owner 字体拥有者
     */
    public TextEntity(String text, int size, int color, FontConfig owner) {
        this(text, size, new Color(color), owner);
    }

    /**
     * 根据文字和大小创建文字
     *
     * @param text 文字内容
     * @param size 字号
     * @param owner 字体拥有者
     */
    public TextEntity(String text, int size, FontConfig owner) {
        this(text, size, DEFAULT_COLOR, owner);
    }

    /**
     * 根据文字创建文字
     *
     * @param text 文字内容
     */
    public TextEntity(String text, FontConfig owner) {
        this(text, DEFAULT_SIZE, DEFAULT_COLOR, owner);
    }

    /**
     * 根据文字，大小和颜色创建文字
     *
     * @param text  文字内容
     * @param size  字号
     * @param color 颜色
     * @param owner 字体拥有者
     */
    public TextEntity(String text, int size, Color color, FontConfig owner) {
        // The factory decides the drawable type for this owner, so whether the size and color
        // below apply depends on what it returns.
        this(Factories.textDrawableFactory.create(owner));
        setText(text);
        setSize(size);
        setColor(color);
    }

    /**
     * 更新bitmapFont对象
     */
    public void updateFont() {
        // Only a FreeTypeTextDrawable can rebuild its font; any other drawable just logs, and only
        // when GdxConfig.debug is on.
        if (textDrawable instanceof FreeTypeTextDrawable) {
            FreeTypeTextDrawable freeTypeDrawable = (FreeTypeTextDrawable) textDrawable;
            freeTypeDrawable.updateBitmapFont();
        } else {
            if (GdxConfig.debug) {
                Gdx.app.log(TAG, "failed to update bitmap font");
            }
        }
    }

    @Override
    public Vector2 getPivot() {
        // Returns a new vector on each call, so changing it does not move the pivot; setOrigin
        // does that.
        return new Vector2(textDrawable.getPivotX(), textDrawable.getPivotY());
    }

    @Override
    public float getAlpha() {
        return textDrawable.getAlpha();
    }

    @Override
    public float getRotation() {
        return textDrawable.getRotation();
    }

    @Override
    public float getScale() {
        return textDrawable.getScale();
    }

    @Override
    public Vector2 getPosition() {
        // Also a new vector on each call; setPosition is what moves the text.
        return new Vector2(textDrawable.getX(), textDrawable.getY());
    }

    @Override
    public float getWidth() {
        return textDrawable.getWidth();
    }

    @Override
    public float getHeight() {
        return textDrawable.getHeight();
    }

    @Override
    public float getX() {
        return textDrawable.getX();
    }

    @Override
    public float getY() {
        return textDrawable.getY();
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        if (textDrawable != null) {
            textDrawable.draw(batch);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        textDrawable.setAlpha(alpha);
        // dirty is inherited from Entity, and each transform setter raises it after updating the
        // drawable.
        dirty = true;
    }

    @Override
    public void setRotation(float rotation) {
        textDrawable.setRotation(rotation);
        dirty = true;
    }

    @Override
    public void setScale(float scale) {
        textDrawable.setScale(scale);
        dirty = true;
    }

    @Override
    public void setPosition(Vector2 position) {
        // Only the coordinates are copied; the vector itself is not kept.
        textDrawable.setX(position.x);
        textDrawable.setY(position.y);
        dirty = true;
    }

    @Override
    public void setWidth(float width) {
        textDrawable.setWidth(width);
        dirty = true;
    }

    @Override
    public void setHeight(float height) {
        textDrawable.setHeight(height);
        dirty = true;
    }

    @Override
    public void setX(float x) {
        textDrawable.setX(x);
        dirty = true;
    }


    /**
     * 获得文本内容
     *
     * @return 文本内容
     */
    public String getText() {
        return textDrawable.getText();
    }

    @Override
    public void setY(float y) {
        textDrawable.setY(y);
        dirty = true;
    }

    @Override
    public void setOrigin(float x, float y) {
        // The origin is stored as the drawable's pivot, which getPivot reads back.
        textDrawable.setPivotX(x);
        textDrawable.setPivotY(y);
        dirty = true;
    }

    /**
     * 获取字号
     * 
     * @return 字号
     */
    public int getSize() {
        // A drawable that is not a FontDrawable always reports DEFAULT_SIZE, whatever size was
        // requested.
        if (textDrawable instanceof FontDrawable) {
            return ((FontDrawable) textDrawable).getFontSize();
        } else {
            return DEFAULT_SIZE;
        }
    }

    /**
     * 获取颜色
     * 
     * @return 颜色
     */
    public Color getColor() {
        if (textDrawable instanceof FontDrawable) {
            return ((FontDrawable) textDrawable).getColor();
        } else {
            // Returns a fresh opaque black Color on each call for drawables without color support.
            return new Color(DEFAULT_COLOR);
        }
    }

    /**
     * 填写文字
     *
     * @param text 文字内容
     */
    public void setText(String text) {
        textDrawable.setText(text);
        dirty = true;
    }

    /**
     * 设置字体大小
     *
     * @param size 字号
     */
    public synchronized void setSize(int size) {
        // For a drawable that is not a FontDrawable, the size is dropped and dirty stays as it
        // was.
        if (textDrawable instanceof FontDrawable) {
            ((FontDrawable) textDrawable).setFontSize(size);
            dirty = true;
        }
    }

    /**
     * 设置文字适应的宽度
     * 
     * @param fitWidth 文字宽度
     */
    public void setFitWidth(float fitWidth) {
        textDrawable.fitWidth(fitWidth);
    }

    /**
     * 获取换行宽度
     * 
     * @return 换行宽度
     */
    public float getWrapWidth() {
        return textDrawable.getWrapWidth();
    }

    /**
     *设置换行宽度,每行文字宽度
     * 
     * @param wrapWidth 换行宽度
     */
    public void setWrapWidth(float wrapWidth) {
        // Sets the width at which the drawable wraps lines of text.
        textDrawable.setWrapWidth(wrapWidth);
        dirty = true;
    }

    /**
     * 设置颜色
     *
     * @param color 色值
     */
    public void setColor(Color color) {
        if (textDrawable instanceof FontDrawable) {
            ((FontDrawable) textDrawable).setColor(color);
            dirty = true;
        }
    }

    public TextDrawable getTextDrawable() {
        return this.textDrawable;
    }
    
    /**
     * 设置边框宽度
     *
     * @param width 边框宽度
     */
    public void setBorderWidth(float width) {
        // The border width goes to the drawable as the same padding on every side.
        textDrawable.setUniformPadding(width);
        dirty = true;
    }
}
