package app.plugin;

import app.drawable.FontDrawable;

import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.TextStyle;

/**
 * Gives a font drawable or bitmap font cache for a text style.
 */
public interface TextPlugin2 {

    FontDrawable getFont(TextStyle textStyle);

    BitmapFontCache getTextStyle(TextStyle textStyle);
}
