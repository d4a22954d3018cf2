/*
 * Base for sprites that render text: subclasses supply layout(), which measures the text into
 * glyphLayout, and draw(). The setters for text, wrap width, alignment and line limit mark the
 * layout dirty. getWidth() and getHeight() run layout() before reading the measured size, so sizes
 * follow the latest settings. Padding is kept as four values that the subclass adds to the
 * measured size and to the drawing offset.
 */
package app.drawable.text;

import app.drawable.TextDrawable;
import app.drawable.sprite.DrawableSprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;

public abstract class AbstractTextDrawable extends DrawableSprite implements TextDrawable {
	protected String text;
	// 可见范围
	protected String visibleText;

	// 对齐方式(注意：要对齐方式起作用，必须调用setWrapWidth())
	protected int alignment = 8;
	// 自动换行宽度(注意：让自动换行的相关变量起作用，必须调用setWrapWidth())
	protected float wrapWidth;
	// 最多允许显示行数(注意：让该变量起作用，必须调用setWrapWidth())
	protected int maxLines;

	/**
	 * Measured size of the last layout, read by getWidth() and getHeight().
	 */
	protected transient GlyphLayout glyphLayout;
	protected transient BitmapFont bitmapFont;

	// 需要重新排版（内容或样式发生变化）
	protected transient boolean dirty;

	// Padding
	protected transient float padLeft;
	protected transient float padRight;
	protected transient float padTop;
	protected transient float padBottom;

	/**
	 * Centring uses the measured text width, which getWidth() lays out first.
	 */
	@Override
	public void setCenterX(float centerX) {
		this.setX(centerX - getWidth() / 2f);
	}

	@Override
	public void setCenterY(float centerY) {
		this.setY(centerY - getHeight() / 2f);
	}

	/**
	 * Returns -1 while no layout() run has created glyphLayout yet.
	 */
	@Override
	public synchronized float getHeight() {
		this.layout();

		if (glyphLayout != null) {
			return glyphLayout.height;
		}

		return -1;
	}

	@Override
	public synchronized float getWidth() {
		this.layout();

		if (glyphLayout != null) {
			return glyphLayout.width;
		}

		return -1;
	}

	public synchronized int getAlignment() {
		return alignment;
	}

	public synchronized int getMaxLines() {
		return maxLines;
	}

	/**
	 * Argument order is bottom, left, top, right, unlike the field order.
	 */
	public void setPadding(float padBottom, float padLeft, float padTop, float padRight) {
		this.padLeft = padLeft;
		this.padRight = padRight;
		this.padTop = padTop;
		this.padBottom = padBottom;
	}

	@Override
	public synchronized String getText() {
		return text;
	}

	@Override
	public synchronized void setText(String text) {
		this.text = text;
		dirty = true;
	}

	@Override
	public synchronized void setWrapWidth(float wrapWidth) {
		this.wrapWidth = wrapWidth;
		dirty = true;
	}

	@Override
	public synchronized float getX() {
		return super.getX();
	}

	@Override
	public synchronized float getWrapWidth() {
		return wrapWidth;
	}

	public synchronized void setAlignment(int alignment) {
		this.alignment = alignment;
		dirty = true;
	}

	public synchronized void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
		dirty = true;
	}

	@Override
	public synchronized float getY() {
		return super.getY();
	}

	@Override
	public void setUniformPadding(float uniformPadding) {
		this.padLeft = uniformPadding;
		this.padRight = uniformPadding;
		this.padTop = uniformPadding;
		this.padBottom = uniformPadding;
	}

	/**
	 * 根据文本内容排版
	 */
	public abstract void layout();

	/**
	 * 根据适合的宽度适当调整字体大小
	 */
	@Override
	public abstract void fitWidth(float width);

	/**
	 * 获取每个字符所占的区域
	 */
	public abstract Rectangle getCharBounds(int charIndex);

	@Override
	public abstract void draw(Batch batch);

}
