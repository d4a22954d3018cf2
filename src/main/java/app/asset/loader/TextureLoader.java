/*
 * Loads a Texture in the asset manager's two phases. loadAsync runs off the render thread: it
 * takes texture data from the parameter or decodes the file into a Pixmap (optionally
 * premultiplied), prepares it, and notes any existing texture to reuse. loadSync then uploads that
 * data into the reused texture or a new CountedTexture and applies filter and wrap settings. The
 * textureData and texture fields carry state between the two calls and are cleared at the start of
 * each loadAsync.
 */
package app.asset.loader;

import app.graphics.util.CountedTexture;
import app.graphics.util.PixmapUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.config.RenderSettings;

/**
 * Texture loader that logs load timings when verbose asset debugging is enabled.
 */
public class TextureLoader extends AsynchronousAssetLoader<Texture, TextureParameter> {
    final static String TAG = "VerboseTextureLoader";

    public static class ConvertTextureParameter extends TextureParameter {
        /**
         * When true, loadAsync runs the decoded pixmap through PixmapUtils.premultiplyAlpha. The
         * flag is ignored when the parameter supplies its own texture data.
         */
        public boolean convertFormat = false;
    }

    Texture texture;

    TextureData textureData;

    public TextureLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Texture loadSync(AssetManager assetManager, String fileName, FileHandle file, TextureParameter parameter) {
        long t1 = 0;
        if (GameConfig.debugAssets && GameConfig.verbose) {
            t1 = System.currentTimeMillis();
        }

        // Non-null only when the parameter supplied a texture in loadAsync; that texture then
        // receives the new data instead of a new object being made.
        if (texture != null) {
            texture.load(textureData);
        } else {
            texture = new CountedTexture(textureData);
        }

        // Without a parameter, the texture keeps its default filter and wrap.
        if (parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }

        if (GameConfig.debugAssets && GameConfig.verbose) {
            long duration = System.currentTimeMillis() - t1;
            Gdx.app.log(TAG, "load texture sync, fileName:" + fileName + ", duration:" + duration);
        }

        return texture;
    }

    @Override
    public void loadAsync(AssetManager assetManager, String fileName, FileHandle file, TextureParameter parameter) {
        long t1 = 0;
        if (GameConfig.debugAssets && GameConfig.verbose) {
            t1 = System.currentTimeMillis();
            Gdx.app.log(TAG, "load texture async start, fileName:" + fileName);
        }

        // in debug mode loading may be delayed by a configured number of milliseconds
        if (GdxConfig.debug && RenderSettings.screenHeight > 0) {
            try {
                Thread.sleep(RenderSettings.screenHeight);
            } catch (InterruptedException e) {
                if (GameConfig.debugMessage) {
                    e.printStackTrace();
                }
            }
        }

        // Clears what the previous load left so it cannot carry into this one.
        textureData = null;
        texture = null;

        if (parameter != null && parameter.textureData != null) {
            // reuse the provided texture data
            this.textureData = parameter.textureData;
        } else {
            Pixmap.Format format = null;
            boolean genMipMaps = false;
            if (parameter != null) {
                format = parameter.format;
                genMipMaps = parameter.genMipMaps;
            }

            if (file != null) {
                Pixmap pixmap = createPixmap(file);

                if(parameter != null && parameter instanceof ConvertTextureParameter &&
                        ((ConvertTextureParameter)parameter).convertFormat) {

                    Pixmap convertPixmap = PixmapUtils.premultiplyAlpha(pixmap);
                    // The original is freed once the converted copy exists, so only the converted
                    // pixmap reaches the texture data.
                    pixmap.dispose();
                    pixmap = convertPixmap;
                }

                textureData = new FileTextureData(file, pixmap, format, genMipMaps);
            }
        }

        // Preparing here keeps the decoding work on the loading thread. Supplied data may already
        // be prepared, so it is not prepared twice.
        if (!textureData.isPrepared()) {
            textureData.prepare();
        }

        if (parameter != null && parameter.texture != null) {
            texture = parameter.texture;
        }

        if (GameConfig.debugAssets && GameConfig.verbose) {
            long duration = System.currentTimeMillis() - t1;
            Gdx.app.log(TAG, "load texture async end, fileName:" + fileName + ", duration:" + duration);
        }
    }

    /**
     * Public and non-final, so a subclass can change how an image file is decoded.
     */
    public Pixmap createPixmap(FileHandle file) {
        return new Pixmap(file);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureParameter parameter) {
        // Null tells the manager there is nothing to load first.
        return null;
    }
}
