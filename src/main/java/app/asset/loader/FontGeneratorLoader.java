/*
 * Builds a BitmapFontFactory for the asset manager in two steps. loadAsync runs off the render
 * thread, picks and constructs the factory, and stores it in the font field; loadSync later hands
 * that same object back. A name ending in ".gen" is first mapped to the file it names. A
 * FileFontGenerator is tried only when vsync is off, and an AssetFontFactory is the fallback. No
 * dependencies are declared.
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
import com.obmebex.gdx.config.RenderSettings;
import com.obmebex.gdx.text.font.AssetFontFactory;
import com.obmebex.gdx.text.font.BitmapFontFactory;
import com.obmebex.gdx.text.font.FileFontGenerator;

@SuppressWarnings("WeakerAccess")
public class FontGeneratorLoader extends AsynchronousAssetLoader<BitmapFontFactory, FontGeneratorLoader.FontGeneratorParameter> {
    final static String TAG = "FreeTypeFontGeneratorLoader";

    public static class FontGeneratorParameter extends AssetLoaderParameters<BitmapFontFactory> {

    }

    /**
     * Carries the result from loadAsync to loadSync; it is reset to null at the start of each
     * loadAsync.
     */
    private BitmapFontFactory font;

    public FontGeneratorLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public BitmapFontFactory loadSync(AssetManager assetManager, String fileName, FileHandle file, FontGeneratorParameter parameter) {
        return font;
    }

    @Override
    public void loadAsync(AssetManager assetManager, String fileName, FileHandle file, FontGeneratorParameter parameter) {
        long t1 = 0;
        if (GameConfig.debugAssets) {
            t1 = System.currentTimeMillis();
            Gdx.app.log(TAG, "load font generator async start, fileName:" + fileName);
        }

        font = null;

        // Strips the suffix to reach the real file, e.g. "fonts/main.ttf.gen" becomes
        // "fonts/main.ttf".
        if (file.extension().equals("gen")) {
            file = file.sibling(file.nameWithoutExtension());
        }

        if (!RenderSettings.vsync) {
            try {
                font = new FileFontGenerator(file);
            } catch (Exception e) {
                // falls back to the asset font factory below
            }
        }

        // Reached when vsync is on or the generator constructor threw. The factory gets the path
        // without its extension, e.g. "fonts/main".
        if (font == null) {
            font = new AssetFontFactory(file.pathWithoutExtension());
        }

        if (GameConfig.debugAssets) {
            long duration = System.currentTimeMillis() - t1;
            Gdx.app.log(TAG, "load font generator async end, fileName:" + fileName + ", duration:" + duration);
        }
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, FontGeneratorParameter parameter) {
        return null;
    }
}
