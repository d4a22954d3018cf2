package app.drawable.sprite;

import app.drawable.Drawable;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Adapts Sprite to Drawable; the setters change one component and keep the other.
 */
public class DrawableSprite extends Sprite implements Drawable {

	@Override
	public float getScale() {
		// Uniform scale is the mean of both axes, e.g. 1 and 3 give 2.
		return (getScaleX() + getScaleY()) / 2;
	}

	@Override
	public float getAlpha() {
		// The sprite's own colour: the text drawables' getColor() gives their text colour (null
		// for a plain bitmap font) instead.
		return super.getColor().a;
	}

	@Override
	public void setPivotY(float y) {
		// Keeps the current first component and changes only the second.
		super.setOrigin(getOriginX(), y);
	}

	@Override
	public void setPivotX(float pivotX) {
		super.setOrigin(pivotX, getOriginY());
	}

	@Override
	public void setHeight(float height) {
		super.setSize(getWidth(), height);
	}

	@Override
	public void setWidth(float width) {
		super.setSize(width, getHeight());
	}

	@Override
	public float getPivotX() {
		// The pivot is the sprite's origin; getOriginX() may be overridden (e.g. a centred pivot).
		return getOriginX();
	}

	@Override
	public float getPivotY() {
		return getOriginY();
	}

}
