/*
 * Static render state shared by the whole program: screen size, scale, frame limit, vsync, pause
 * state and the last frame time.
 */
package com.obmebex.gdx.config;

public class RenderSettings {

    public static int screenWidth, screenHeight;
    // 缩放比例
    public static float scale;
    // 帧率限制
    public static int frameLimit; 
    public static boolean vsync;
    public static boolean paused; 
    
    public static long lastFrameTime;
}
