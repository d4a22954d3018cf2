/*
 * Bare static holder for five server address fields, with the same names as ServerEnvironment.
 * Nothing here assigns them, so they stay null until set elsewhere.
 */
package com.obmebex.lib.gdx.core;

public class ServerUrls {
    public static String ossUrl;
    public static String ossBucketUrl;
    public static String apiUrl;
    public static String biUrl;
    public static String altApiUrl;
}
