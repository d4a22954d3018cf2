package com.obmebex.gdx.game;

/**
 * 游戏资源加载监听
 * <p>
 * 登记到 {@link GameAsset#setListener(AssetList)}, 由 {@link GameLauncher} 在异步加载待加载游戏的资源时回调。
 */
public interface AssetList {

    /**
     * 资源全部加载完毕
     */
    void onLoaded();

    /**
     * 加载进度
     *
     * @param loaded 已加载的资源数
     * @param count  资源总数
     */
    void onProgress(int loaded, int count);
}
