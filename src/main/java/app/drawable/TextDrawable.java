/*
 * Drawable that shows a string, with settings for wrap width, uniform padding and shrinking the
 * text to fit a width.
 */
package app.drawable;

public interface TextDrawable extends Drawable {

	public abstract void setWrapWidth(float wrapWidth);

	public abstract float getWrapWidth();

	public abstract String getText();

	public abstract void setText(String text);

	public abstract void setUniformPadding(float uniformPadding);

	public abstract void fitWidth(float maxWidth);

}
