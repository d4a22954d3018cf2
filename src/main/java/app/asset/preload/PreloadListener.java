/*
 * Receives preload callbacks: fractional progress, error messages and final success.
 */
package app.asset.preload;

public interface PreloadListener {

	/**
	 * 当预加载至某一个文件时调用，进度范围在[0,1)之间，不包括1
	 */
	void onProgress(float progress);

	/**
	 * 预加载中出现错误
	 */
	void onError(String message);

	/**
	 * 预加载完毕
	 */
	void onSuccess();

}
