package com.obmebex.gdx.game;

/**
 * 模块游戏结束监听, 见 {@link ModularGame#finishWith(Object)}
 */
public interface GameListener {

    /**
     * @param game 结束的游戏
     * @param data 结束时附带的数据, 可为 null
     */
    void onFinish(ModularGame<?, ?> game, Object data);
}
