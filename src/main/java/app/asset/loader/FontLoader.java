/*
 * Produces a BitmapFontCache by pairing a FontConfig, built from the file's name and path, with a
 * BitmapFontFactory loaded beforehand as a dependency. getDependencies requests that factory under
 * the path plus ".gen", so the manager finishes it before loadSync runs. All the work happens in
 * loadSync on the render thread, and loadAsync does nothing.
 */
package app.asset.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.text.font.BitmapFontFactory;

@SuppressWarnings("WeakerAccess")
public class FontLoader extends AsynchronousAssetLoader<BitmapFontCache, FontLoader.FontParameter> {

    final static String TAG = "FreeTypeFontLoader";

    public static class FontParameter extends AssetLoaderParameters<BitmapFontCache> {

    }

    public FontLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public BitmapFontCache loadSync(AssetManager assetManager, String fileName, FileHandle file, FontParameter parameter) {
        long t1 = 0;
        if (GameConfig.debugAssets) {
            t1 = System.currentTimeMillis();
        }

        // Looks up the dependency declared below by the same key, e.g. "fonts/main.ttf" reads
        // "fonts/main.ttf.gen". The key must match getDependencies exactly, or the manager has
        // nothing loaded under it.
        BitmapFontFactory factory = assetManager.get(file.path() + ".gen", BitmapFontFactory.class);
        BitmapFontCache font = new BitmapFontCache(new FontConfig(file.name(), file.path()), factory);

        if (GameConfig.debugAssets) {
            long duration = System.currentTimeMillis() - t1;
            Gdx.app.log(TAG, "load font sync, fileName:" + fileName + ", duration:" + duration);
        }

        return font;
    }

    /**
     * Empty because the cache is built entirely in loadSync.
     */
    @Override
    public void loadAsync(AssetManager assetManager, String fileName, FileHandle file, FontParameter parameter) {
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, FontParameter parameter) {
        Array<AssetDescriptor> dep = new Array<>();
        dep.add(new AssetDescriptor<>(file.path() + ".gen", BitmapFontFactory.class));
        return dep;
    }
}
