/*
 * World type that only passes its BeanAsset on to the JadeWorld constructor.
 */
package com.obmebex.gdx.bean;

import com.obmebex.gdx.jade.JadeWorld;

public class BeanWorld extends JadeWorld {

    public BeanWorld(BeanAsset asset) {
    	super(asset);
    }

}
