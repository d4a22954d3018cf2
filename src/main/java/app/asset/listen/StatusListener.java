package app.asset.listen;

import java.util.List;

/**
 * 加载实时监听器
 */
public interface StatusListener {
	/**
	 * 开始加载
	 */
	void onStart();

	/**
	 * 加载进度
	 */
	void onProgress(float progress);

	/**
	 * 出现异常
	 */
	void onError(String message);

	/**
	 * 资源加载完成
	 */
	void onLoaded(List<String> resources);
}
