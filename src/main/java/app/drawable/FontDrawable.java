/*
 * Text drawable whose glyphs come from a configured font, exposing that font configuration, an
 * integer font size and a text colour.
 */
package app.drawable;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.text.FontConfig;

public interface FontDrawable extends TextDrawable {

	public abstract FontConfig getFont();

	public abstract void setFontSize(int fontSize);

	public abstract int getFontSize();

	public abstract void setColor(Color color);

	public abstract Color getColor();

}
