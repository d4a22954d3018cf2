package com.obmebex.gdx.game;

/**
 * 异步加载纹理的回调, 见 {@link GameAsset#loadTextureAsync(String, ConfigValue)}
 */
public interface ConfigValue {

    /**
     * 纹理加载成功
     *
     * @param path 纹理路径
     */
    void onSuccess(String path);

    /**
     * 纹理加载失败
     *
     * @param path 纹理路径
     */
    void onFailure(String path);
}
