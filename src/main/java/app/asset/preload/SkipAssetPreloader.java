/*
 * Preloader that treats every asset as already available. Both preload methods report success at
 * once, without touching any file, and every query returns true. The listener is called with no
 * null check, so it must be non-null.
 */
package app.asset.preload;

import com.obmebex.gdx.jade.JadeFileEntry;

public class SkipAssetPreloader implements AssetPreloader {

    @Override
    public void preloadManifest(String manifestFilePath, JadeFileEntry[] additionEntries, PreloadListener listener) {
        // 直接返回成功
        listener.onSuccess();
    }

    @Override
    public void preload(JadeFileEntry[] entries, PreloadListener listener) {
        // 直接返回成功
        listener.onSuccess();
    }

    @Override
    public boolean isPreloaded(String path) {
        return true;
    }

    @Override
    public boolean arePreloaded(JadeFileEntry[] entries) {
        return true;
    }

    @Override
    public boolean exists(String path) {
        return true;
    }
}
