package com.obmebex.gdx.game;

/**
 * 游戏世界消息监听, 见 {@link GameWorld#notifyListeners(String, String...)}
 */
public interface WorldListener {

    /**
     * @param world 发出消息的游戏世界
     * @param key   消息名称, 如 "initial", "start", "resize", "finish"
     * @param vars  消息参数
     */
    void onEvent(GameWorld world, String key, String[] vars);
}
