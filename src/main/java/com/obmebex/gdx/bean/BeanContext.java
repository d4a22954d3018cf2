/*
 * Game base that keeps the two directory strings passed to its constructor. getName reports
 * assetDir and getGameId reports configDir. Building the scene asset and the world is left to
 * subclasses, typed by the W and A parameters.
 */
package com.obmebex.gdx.bean;

import com.obmebex.gdx.jade.JadeGame;

/**
 * 代表了Jade的一个项目
 * 
 */
abstract public class BeanContext<W extends BeanWorld, A extends BeanAsset> extends JadeGame<W, A> {

    private String assetDir, configDir;

    /**
     * @param assetDir 项目的素材目录, 也是项目名
     * @param configDir 项目的配置目录, 也是游戏类型
     */
    public BeanContext(String assetDir, String configDir) {
        this.assetDir = assetDir;
        this.configDir = configDir;
    }

    @Override
    public String getName() {
        return assetDir;
    }

    @Override
    public String getGameId() {
        return configDir;
    }

    @Override
    abstract public A createScene();

    @Override
    abstract public W createWorld();

}
