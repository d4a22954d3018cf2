/*
 * Callback interface that supplies a progress ratio, queried by UsagePoint.getScale.
 */
package com.obmebex.lib.gdx.core.usage;

public interface ScaleSource {
    public float getScale();
}
