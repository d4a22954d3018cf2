package app.drawable;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Common drawing surface; the single-letter members are left as they are so Sprite satisfies them.
 */
public interface Drawable {

	// the single-letter methods are implemented by the library's Sprite

	public void a(Batch batch);

	public float l();

	public void l(float value);

	public float j();

	public void setY(float y);

	public float p();

	public void setPivotX(float pivotX);

	public float v();

	public void p(float value);

	public float b();

	public float a();

	public float getScale();

	public void r(float scale);

	public void setScaleX(float scaleX);

	public void setScaleY(float scaleY);

	public float getAlpha();

	public void t(float y);

	public void u(float x);

	public float h();

}
