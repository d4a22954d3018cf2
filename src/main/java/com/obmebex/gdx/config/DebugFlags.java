/*
 * Global mutable switches for verbose output and an FPS display, both false until set.
 */
package com.obmebex.gdx.config;

public class DebugFlags {

    public static boolean verbose;
    public static boolean showFps;

}
