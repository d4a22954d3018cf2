/*
 * Loads a Spine skeleton and wraps it, together with its texture atlas, in a SpineAsset. First,
 * getDependencies has the asset manager load an atlas named after the skeleton file. Then
 * loadAsync parses the skeleton data against that atlas, choosing the JSON or binary reader by
 * file suffix, and keeps the result in a field. Finally, loadSync combines the atlas, the path and
 * that data into the SpineAsset. Timing logs appear only when asset or animation debugging is on
 * together with verbose output.
 */
package app.asset.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.config.RenderSettings;

/**
 * Spine animation 的 asset loader
 *
 */
public class SpineAnimationLoader extends AsynchronousAssetLoader<SpineAsset, SpineAnimationLoader.SpineAnimationParameter> {
    final static String TAG = "SpineAnimationLoader";

    public static class SpineAnimationParameter extends AssetLoaderParameters<SpineAsset> {

    }

    /**
     * Parsed in loadAsync and read in loadSync, so the two calls for one asset must run in that
     * order.
     */
    private SkeletonData skeletonData;

    public SpineAnimationLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public SpineAsset loadSync(AssetManager assetManager, String fileName, FileHandle file, SpineAnimationParameter parameter) {
        long t1 = 0;
        if ((GameConfig.debugAssets || GameConfig.debugAnimations) && GameConfig.verbose) {
            t1 = System.currentTimeMillis();
        }

        // Uses the same atlas key as getDependencies; the manager has loaded it by the time
        // loadSync runs.
        TextureAtlas atlas = assetManager.get(file.pathWithoutExtension() + ".atlas");
        SpineAsset spine = new SpineAsset(atlas, file.path(), skeletonData);

        if ((GameConfig.debugAssets || GameConfig.debugAnimations) && GameConfig.verbose) {
            long duration = System.currentTimeMillis() - t1;
            Gdx.app.log(TAG, "load spine sync, fileName:" + fileName + ", duration:" + duration);
        }

        return spine;
    }

    @Override
    public void loadAsync(AssetManager assetManager, String fileName, FileHandle file, SpineAnimationParameter parameter) {
        long t1 = 0;
        if ((GameConfig.debugAssets || GameConfig.debugAnimations) && GameConfig.verbose) {
            t1 = System.currentTimeMillis();
            Gdx.app.log(TAG, "load spine async start, fileName:" + fileName);
        }

        // Fetched before parsing because both skeleton readers resolve attachment regions from the
        // atlas.
        final TextureAtlas atlas = assetManager.get(file.pathWithoutExtension() + ".atlas");

        // in debug mode loading may be delayed by a configured number of milliseconds
        if (GdxConfig.debug && RenderSettings.screenWidth > 0) {
            try {
                Thread.sleep(RenderSettings.screenWidth);
            } catch (InterruptedException e) {
                if (GameConfig.debugMessage) {
                    e.printStackTrace();
                }
            }
        }

        SkeletonJson json;
        SkeletonBinary binary;

        // Only ".json" and ".skel" suffixes are parsed; for any other suffix, skeletonData is not
        // assigned in this call.
        String dataPath = file.path();

        // 加载 json
        if (dataPath.endsWith(".json")) {
            json = new SkeletonJson(atlas);
            // The path is resolved again through the manager's resolver rather than by reusing the
            // given file handle.
            skeletonData = json.readSkeletonData(assetManager.getFileHandleResolver().resolve(dataPath));
        }
        // 加载 二进制文件
        else if (dataPath.endsWith(".skel")) {
            binary = new SkeletonBinary(atlas);
            skeletonData = binary.readSkeletonData(assetManager.getFileHandleResolver().resolve(dataPath));
        }

        if ((GameConfig.debugAssets || GameConfig.debugAnimations) && GameConfig.verbose) {
            long duration = System.currentTimeMillis() - t1;
            Gdx.app.log(TAG, "load spine async end, fileName:" + fileName + ", duration:" + duration);
        }
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SpineAnimationParameter parameter) {
        Array<AssetDescriptor> dep = new Array<>();
        // The atlas name follows the skeleton name, e.g. both "anim/hero.skel" and
        // "anim/hero.json" need "anim/hero.atlas".
        dep.add(new AssetDescriptor<>(file.pathWithoutExtension() + ".atlas", TextureAtlas.class));
        return dep;
    }
}
