/*
 * Contract for copying assets ahead of use, either from a manifest path plus extra entries or from
 * an entry list, then querying preload state for one path or a batch, and whether a source exists.
 */
package app.asset.preload;

import com.obmebex.gdx.jade.JadeFileEntry;

public interface AssetPreloader {

	/**
	 * 预加载清单文件中指定的资源和额外的资源
	 */
	public void preloadManifest(String manifestFilePath, JadeFileEntry[] additionEntries, PreloadListener listener);

	/**
	 * 预加载指定的资源
	 */
	public void preload(JadeFileEntry[] entries, PreloadListener listener);

	/**
	 * 资源是否已预加载
	 */
	public boolean isPreloaded(String path);

	/**
	 * 资源是否已预加载
	 */
	public boolean arePreloaded(JadeFileEntry[] entries);

    /**
     * 资源文件是否存在
     */
    public boolean exists(String path);

}
