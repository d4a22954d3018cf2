/*
 * Preloads game asset manifests through a swappable AssetPreloader and downloads single files
 * through the DownloadManager singleton, relaying results to a PreloadListener. The loader starts
 * as a SkipAssetPreloader, and hasDownloads reports true once it is anything else. preload first
 * asks the loader whether the manifest file and entries are already preloaded and otherwise starts
 * preloadManifest, logging progress but passing on only success or failure. The game lifecycle
 * hooks keep no per-game state; unregister only logs.
 */
package app.plugin;

import download.core.DownloadListener;
import download.core.DownloadManager;
import app.asset.preload.AssetPreloader;
import app.asset.preload.PreloadListener;
import app.asset.preload.SkipAssetPreloader;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.jade.JadeFileEntry;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 默认资源预加载
 *
 */
public class PreloadPlugin implements DownloadPlugin {

    // 日志标签
    static final String TAG = "DefaultPreloadPlugin";

    // 资源加载器
    private AssetPreloader loader = new SkipAssetPreloader();

    /**
     * 是否启用
     */
    @Override
    public boolean hasDownloads() {
        // True only after setLoader has installed something other than a SkipAssetPreloader.
        return !(loader instanceof SkipAssetPreloader);
    }

    /**
     * 预加载JadeFile资源, 已预加载时直接回调成功
     *
     * @param packageFile   JadeFile文件路径
     * @param packageData   JadeFile资源包列表
     * @param purge 未使用
     * @param listener  加载状态监听
     */
    @Override
    public void preload(String packageFile, JadeFileEntry[] packageData, boolean purge, PreloadListener listener) {
        // Without a running libGDX application the listener receives onError with a message
        // instead of a path, and nothing is preloaded.
        if (Gdx.app == null) {
            if (listener != null) {
                listener.onError("no gdx environment");
            }
            return;
        }
        // Preloading starts when a given file or entry list isn't preloaded yet; if both arguments
        // are null, the else branch reports success straight away.
        if ((packageFile != null && !loader.isPreloaded(packageFile)) ||
                (packageData != null && !loader.arePreloaded(packageData))) {
            if (GameConfig.LOG_PRELOAD) {
                Gdx.app.log(TAG, "preload asset manifest, path:" + packageFile);
            }
            // packageFile may be null here when only entries need preloading; the loader receives
            // both as given.
            loader.preloadManifest(packageFile, packageData, new PreloadListener() {
                @Override
                public void onSuccess() {
                    if (GameConfig.VERBOSE) {
                        Gdx.app.log(TAG, "preload progress, progress: 100");
                        Gdx.app.log(TAG, "preload success");
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onError(String path) {
                    if (GameConfig.VERBOSE) {
                        Gdx.app.log(TAG, "preload failure, path:" + path);
                    }

                    if (listener != null) {
                        listener.onError(path);
                    }
                }

                @Override
                public void onProgress(float progress) {
                    if (GameConfig.VERBOSE) {
                        Gdx.app.log(TAG, "preload progress, progress:" + progress * 100);
                    }
                }
            });

        } else {
            // The entry array is concatenated with its default toString, so the log shows an array
            // reference rather than its contents.
            if (GameConfig.VERBOSE) {
                Gdx.app.log(TAG, "asset manifest and asset files are already preloaded, asset manifest:"
                        + packageFile + ", asset files:" + packageData);
            }
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * 下载单个资源
     *
     * @param url      资源网络路径
     * @param localPath  文件本地路径
     * @param listener 加载状态监听
     */
    @Override
    public void load(String url, final String localPath, final PreloadListener listener) {
        // Goes straight to DownloadManager and does not use the configured AssetPreloader.
        DownloadManager.getInstance().download(url, localPath, new DownloadListener() {
            @Override
            public void onError(String url, Throwable e) {
                if (listener != null) {
                    listener.onError(localPath);
                }
            }

            @Override
            public void onCancel(String url) {
                // A cancelled download is reported to the listener as an error for the local path,
                // the same as a failed one.
                if (listener != null) {
                    listener.onError(localPath);
                }
            }

            @Override
            public void onComplete(String url) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onProgress(String url, long totalSize, long curSize) {
                if (listener != null) {
                    // Fraction of bytes received, e.g. 512 of 2048 gives 0.25; with totalSize 0
                    // the float division yields NaN or Infinity instead of throwing.
                    listener.onProgress((float) curSize / totalSize);
                }
            }

        });
    }

    /**
     * 设置资源加载器, 可以自定义资源的加载
     *
     * @param loader 资源加载器
     */
    public void setLoader(AssetPreloader loader) {
        // Replaces the preloader for later preload calls and changes what hasDownloads reports.
        this.loader = loader;
    }

    /**
     * Nothing is tracked per game, so registration does nothing.
     */
    @Override
    public void register(JadeGame game) {

    }

    @Override
    public void release(JadeGame game) {

    }

    @Override
    public void onGameResume(JadeGame game) {

    }

    /**
     * 预加载器不按游戏保存状态, 游戏销毁时没有需要释放的内容
     */
    @Override
    public void unregister(JadeGame game) {
        // Logs the game name, or null for a null game, when VERBOSE is set.
        if (GameConfig.VERBOSE) {
            Gdx.app.log(TAG, "game disposed, game:" + (game == null ? null : game.getName()));
        }
    }
}
