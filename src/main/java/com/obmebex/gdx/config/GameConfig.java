/*
 * Holds global static switches for debug output and logging. Every flag starts false except
 * SMS_ENABLED and tolerateErrors. setMode sets a fixed group of debug, verbose and error-log flags
 * together. Every other flag keeps its value and must be set directly.
 */
package com.obmebex.gdx.config;

/**
 * 全局调试与日志开关。发布模式下全部关闭,setMode(MODE_DEBUG) 打开调试开关。
 */
public class GameConfig {

    public static final int MODE_RELEASE = 0;
    public static final int MODE_DEBUG = 1;

    /**
     * 短信验证码登录开关: 打开时手机号登录需要校验短信验证码
     */
    public static boolean SMS_ENABLED = true;

    /**
     * 打开时,声音文件缺失或加载失败只记录日志,不抛出异常
     */
    public static boolean tolerateErrors = true;

    /**
     * Flags with no initializer start false; only those assigned in setMode follow the mode.
     */
    public static boolean DEBUG;
    public static boolean verbose;
    public static boolean debug;
    public static boolean LOG_ASSET;
    public static boolean logDebug;
    public static boolean debugAssets;
    public static boolean debugLog;
    public static boolean LOG_VERBOSE;
    public static boolean VERBOSE;
    public static boolean LOG_TIMING;
    public static boolean LOG_ERROR;
    public static boolean LOG_AUDIO;
    public static boolean LOG_DURATION;
    public static boolean logRequests;
    public static boolean LOG_ERRORS;
    public static boolean debugAnimations;
    public static boolean verboseLog;
    public static boolean preloadLog;
    public static boolean logDrawOrder;
    public static boolean LOG_RELOAD;
    public static boolean LOG_LAUNCH;
    public static boolean LOG_ENABLED;
    public static boolean logWarnings;
    public static boolean logPlayback;
    public static boolean logError;
    public static boolean logEnabled;
    public static boolean logDialogs;
    public static boolean debugMessage;
    public static boolean LOG_LIFECYCLE;
    public static boolean useFallbackFont;
    public static boolean strictMode;
    public static boolean printErrors;
    public static boolean logProducts;
    public static boolean logPrepareDuration;
    public static boolean logLoadFailures;
    public static boolean logGameErrors;
    public static boolean logBoundary;
    public static boolean debugDraw;
    public static boolean SHADER_LOG;
    public static boolean LOG_TEXTURE;
    public static boolean LOG_SHADER_CHANGE;
    public static boolean LOG_PRELOAD;
    public static boolean logDrawLayers;
    public static boolean skipTransition;

    /**
     * 切换运行模式: 调试模式打开调试与详细日志开关,发布模式关闭它们
     */
    public static void setMode(int mode) {
        // Any value other than MODE_DEBUG counts as release, so setMode(5) clears the same flags
        // as setMode(MODE_RELEASE).
        boolean on = mode == MODE_DEBUG;
        // Each chained assignment gives every name on its line the same value; LOG_ASSET,
        // debugDraw, skipTransition and the other flags not named in these three lines are left
        // untouched.
        DEBUG = debug = logDebug = debugLog = on;
        verbose = VERBOSE = verboseLog = LOG_VERBOSE = on;
        LOG_ERROR = LOG_ERRORS = logError = printErrors = on;
    }
}
