/*
 * Preloader that does nothing: both preload calls return without work and never invoke the
 * listener, and every query returns false, so no asset is ever reported as preloaded or present.
 */
package app.asset.preload;

import com.obmebex.gdx.jade.JadeFileEntry;

/**
 * 空预加载类
 */
public class DisabledAssetPreloader implements AssetPreloader {

	@Override
	public void preloadManifest(String manifestFilePath, JadeFileEntry[] additionEntries,
								PreloadListener listener) {

	}

	@Override
	public void preload(JadeFileEntry[] entries, PreloadListener listener) {

	}

	@Override
	public boolean isPreloaded(String path) {
		return false;
	}

	@Override
	public boolean arePreloaded(JadeFileEntry[] entries) {
		return false;
	}

    @Override
    public boolean exists(String path) {
        return false;
    }
}
