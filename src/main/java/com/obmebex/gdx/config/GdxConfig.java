/*
 * Process-wide static settings: target platform, a design resolution defaulting to 1200 by 800,
 * channel and version strings, an app id and a debug switch.
 */
package com.obmebex.gdx.config;

public class GdxConfig {

    public enum Platform {
        DESKTOP,
        DESKTOP_WEB,
        ANDROID,
        IOS,
        HTML,
        WX
    }

    public static int designWidth = 1200, designHeight = 800;
    public static String channel = "", appVersion = "";
    public static boolean debug = false; 
    public static String appId;
    public static Platform platform;
}
