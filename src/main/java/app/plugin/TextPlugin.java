/*
 * Turns a FontConfig into a font by fetching a BitmapFontCache by the config's path from the
 * launcher's GameAssetManager, queueing the load and calling finish when the manager doesn't hold
 * it yet, then wrapping it in a FreeTypeTextDrawable.
 */
package app.plugin;

import app.asset.GameAssetManager;
import app.drawable.FontDrawable;
import app.drawable.text.FreeTypeTextDrawable;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.FontConfig;

public class TextPlugin implements TextPlugin2 {

    @Override
    public FontDrawable getFont(FontConfig style) {
        BitmapFontCache freeTypeFont = getFontCache(style);
        if (freeTypeFont != null) {
            return new FreeTypeTextDrawable(freeTypeFont);
        }
        return null;
    }

    @Override
    public BitmapFontCache getFontCache(FontConfig style) {
        String path = style.getPath();

        final GameAssetManager assetManager = GameLauncher.getInstance().getAssetManager();
        // With no asset manager or no path in the config, null is returned and getFont returns
        // null too.
        if (assetManager != null && path != null) {
            if (!assetManager.contains(path)) {
                assetManager.load(style.getPath(), BitmapFontCache.class);
                // finish is called right after queueing so that getAsset below reads the newly
                // requested font.
                assetManager.finish();
            }
            return assetManager.getAsset(path);
        }
        return null;
    }
}
