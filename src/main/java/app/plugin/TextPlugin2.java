/*
 * Looks up a font drawable or a bitmap font cache for a given FontConfig style.
 */
package app.plugin;

import app.drawable.FontDrawable;

import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.FontConfig;

public interface TextPlugin2 {

    FontDrawable getFont(FontConfig textStyle);

    BitmapFontCache getFontCache(FontConfig textStyle);
}
