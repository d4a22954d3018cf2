/*
 * Copies assets from a source directory into a platform-specific cache directory inside a task
 * submitted to the task runner. preloadManifest parses a manifest under the source directory, adds
 * any extra entries and hands the combined array to preload, which walks it and reports progress
 * and final success to the listener. isPreloaded compares each cached copy's size and modification
 * time with the source, so copies that are still current are skipped on later runs. cleanup
 * empties the cache directory.
 */
package app.asset.preload;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.config.RenderSettings;
import com.obmebex.gdx.jade.AssetPaths;
import com.obmebex.gdx.jade.JadeFileEntry;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionLogger;

import app.plugin.ServiceLocator;
import app.util.ArrayUtils;

/**
 * 预加载文件资源
 */
public class FileAssetPreloader implements AssetPreloader {

    static final String TAG = "FileAssetPreloader";

    /**
     * Root against which entry paths and the manifest path are resolved when reading sources.
     */
    private FileHandle assetDir;

    /**
     * Root under which cached copies are written, each at its entry's relative path.
     */
    private FileHandle cacheDir;

    public FileAssetPreloader(String assetDirPath) {
        assetDir = Gdx.files.absolute(assetDirPath);

        // Desktop caches under the absolute path of the internal-files root and mobile under local
        // storage. Any other platform throws here, so construction fails before any preload can
        // start.
        if (Gdx.app.getType() == ApplicationType.Desktop) {
            // 桌面版使用绝对路径
            cacheDir = Gdx.files.absolute(Gdx.files.internal("").file().getAbsolutePath());
        } else if (Gdx.app.getType() == ApplicationType.Android || Gdx.app.getType() == ApplicationType.iOS) {
            // 移动平台
            cacheDir = Gdx.files.local("");
        } else {
            throw new AppRuntimeException("File asset preloader is not supported for platform " + Gdx.app.getType());
        }
    }

    @Override
    public boolean exists(String path) {
        return assetDir.child(path).exists();
    }

    @Override
    public boolean isPreloaded(String path) {
        FileHandle original = assetDir.child(path);
        FileHandle cache = cacheDir.child(path);

        // A copy counts as current when it exists, has the source's length and is at least as new;
        // a 2048-byte source edited after caching is copied again even if its length is unchanged.
        return cache.exists() && cache.length() == original.length() && cache.lastModified() >= original.lastModified();
    }

    @Override
    public boolean arePreloaded(JadeFileEntry[] entries) {
        // Stops at the first entry that is not current; an empty array gives true.
        for (JadeFileEntry entry : entries) {
            if (!isPreloaded(entry.path)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void preloadManifest(String manifestFilePath, JadeFileEntry[] additionEntries, final PreloadListener listener) {
        JadeFileEntry[] manifestEntries;

        // A null manifest path means that only the extra entries are preloaded.
        if (manifestFilePath != null) {
            FileHandle manifestFile = assetDir.child(manifestFilePath);
            String content = manifestFile.readString();
            manifestEntries = AssetManifestParser.parse(content);
        } else {
            manifestEntries = new JadeFileEntry[0];
        }

        JadeFileEntry[] entries;


        // Concatenation is skipped for null or empty extras, and the manifest array is used as it
        // is.
        if (additionEntries != null && additionEntries.length > 0) {
            entries = ArrayUtils.concat(manifestEntries, additionEntries);
        } else {
            entries = manifestEntries;
        }

        preload(entries, listener);
    }

    @Override
    public void preload(final JadeFileEntry[] entries, final PreloadListener listener) {
        if (GameConfig.preloadLog) {
            Gdx.app.log(TAG, "preload assets, size:" + entries.length);
        }

        // 通过taskRunner服务执行预加载任务
        ServiceLocator.taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Entries are handled one at a time in array order.
                for (int i = 0; i < entries.length; i++) {
                    JadeFileEntry entry = entries[i];

                    // Copies that are already current are only logged, but they still count toward
                    // progress below.
                    if (isPreloaded(entry.path)) {
                        if (GameConfig.preloadLog) {
                            Gdx.app.log(TAG, "asset file is already preloaded, path:" +
                                    entry.path);
                        }
                    } else {
                        // Path validation runs only in debug builds; an invalid path throws, which
                        // ends the loop before onSuccess is sent.
                        if (GdxConfig.debug && !AssetPaths.isValidPath(entry.path)) {
                            throw new AppRuntimeException(entry.path + " is not a valid asset path");
                        }

                        if (GameConfig.preloadLog) {
                            Gdx.app.log(TAG, "preload asset file, path:" + entry.path);
                        }

                        // 复制前按配置的时长休眠
                        if (RenderSettings.lastFrameTime > 0) {
                            // An interrupt during the wait is logged and the copy goes ahead
                            // anyway.
                            try {
                                Thread.sleep(RenderSettings.lastFrameTime);
                            } catch (InterruptedException e) {
                                ExceptionLogger.log(e);
                            }
                        }

                        FileHandle file = cacheDir.child(entry.path);
                        // Parent directories of the cached path are created first so the copy has
                        // a place to land.
                        if (!file.parent().exists()) {
                            file.parent().mkdirs();
                        }
                        // The copy goes to a sibling file with a .download suffix and is then
                        // moved onto the final name. This way the cached path appears only after a
                        // complete copy, and isPreloaded never sees a half-written file there.
                        FileHandle tempFile = file.sibling(file.name() + ".download");
                        assetDir.child(entry.path).copyTo(tempFile);
                        tempFile.moveTo(file);
                    }

                    if (listener != null) {
                        // Progress is the index of the entry just handled divided by the total, so
                        // it stays below 1: with 4 entries, listeners see 0, 0.25, 0.5 and 0.75.
                        listener.onProgress((float) i / (float) entries.length);
                    }
                }

                // 预加载完毕
                if (listener != null) {
                    // Sent once after the loop; with an empty array it is the only callback.
                    listener.onSuccess();
                }
            }
        });


    }

    /**
     * 清除预加载的资源
     */
    public void cleanup() {
        // Deletes every file and subdirectory directly under the cache root, removing directories
        // with their contents; on desktop that root is the internal-files directory itself.
        for (FileHandle file : cacheDir.list()) {
            if (file.isDirectory()) {
                // 删除文件夹
                file.deleteDirectory();
            } else {
                file.delete();
            }
        }
    }

}
