package app.drawable;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Common drawing surface; the members named as in Sprite are implemented by Sprite itself.
 */
public interface Drawable {

	// the methods named as in Sprite are implemented by the library's Sprite

	public void draw(Batch batch);

	public float getY();

	public void setAlpha(float value);

	public float getX();

	public void setPivotY(float pivotY);

	public float getOriginX();

	public void setPivotX(float pivotX);

	public float getOriginY();

	public void setRotation(float value);

	public float getWidth();

	public float getHeight();

	public float getScale();

	public void setScale(float scale);

	public void setWidth(float width);

	public void setHeight(float height);

	public float getAlpha();

	public void setY(float y);

	public void setX(float x);

	public float getRotation();

	/** 旋转、缩放的中心点 (pivot) */
	public float getPivotX();

	public float getPivotY();

}
