/*
 * Asset base for BeanContext games; its reloadAll and clearCustomAssets overrides do nothing.
 */
package com.obmebex.gdx.bean;

import com.obmebex.gdx.jade.JadeAsset;

public abstract class BeanAsset extends JadeAsset {

    public BeanAsset(BeanContext<?, ?> game) {
        super(game);
    }

    @Override
    public void reloadAll() {
    }

    @Override
    public void clearCustomAssets() {
    }

}
