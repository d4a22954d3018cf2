/*
 * Declares one per-frame hook that receives the elapsed time delta.
 */
package com.obmebex.gdx.entity;

public interface Updatable {

    void update(float delta);

}
