/*
 * Holds the prefixes and separator that AssetPathResolver matches, plus two mutable static
 * directories, effectDir and spineDir, which every caller shares until a setter replaces them.
 */
package com.obmebex.gdx.jade;

/**
 * 素材路径处理常量
 */
public class AssetPaths {

    /** 设备路径前缀 */
    public final static String PREFIX_DEVICE = "device:";

    /** 设备路径前缀 */
    public final static String PREFIX_DEVICE_ROOT = "///";

    /** 应用路径前缀 */
    public final static String PREFIX_APP = "app:";

    /** 应用路径前缀 */
    public final static String PREFIX_APP_ROOT = "//";

    /** 模块路径前缀 */
    public final static String PREFIX_MODULE = "module:";

    /** 路径分隔符 */
    public final static String SEPARATOR = "/";

    /** 游戏路径前缀 */
    public final static String PREFIX_GAME = "game:";

    /** 引用音频资源 */
    public final static String PREFIX_AUDIO = "audio:";

    /** 引用音频资源 */
    public final static String PREFIX_EFFECT_BRACKET = "[effect]";

    /** 引用Spine动画 */
    public final static String PREFIX_SPINE = "spine:";

    /** 引用Spine动画 */
    public final static String PREFIX_SPINE_BRACKET = "[spine]";

    /** 语音资源前缀 */
    public final static String PREFIX_VOICE = "voice:";

    /** 指令语音前缀 */
    public final static String PREFIX_INSTRUCTION = "[instruction]";

    /** 音效目录名 */
    public static String effectDir = SEPARATOR + "effect";

    /** Spine动画目录名 */
    public static String spineDir = SEPARATOR + "spine";

    /**
     * 非空路径后带上 {@code /} ，空路径保持为空。
     */
    public static String withTrailingSlash(String path) {
        // Keeping an empty path empty lets callers join an unset base without producing a leading
        // slash.
        return !path.equals("") ? path + SEPARATOR : "";
    }

    /**
     * 路径合法性检查。
     */
    public static boolean isValidPath(String path) {
        // Only lowercase letters, digits and the listed symbols pass, so uppercase letters or
        // spaces fail; the empty string passes.
        return path.matches("^[a-z0-9._{}()#+,-" + SEPARATOR + "]*$");
    }

    /**
     * 设置音效目录名。
     */
    public static void setEffectDir(String dir) {
        // Takes effect on the next resolveAssetPath call; no slash is needed at the end, since
        // withTrailingSlash is applied where the directory is used.
        effectDir = dir;
    }

    /**
     * 设置Spine动画目录名。
     */
    public static void setSpineDir(String dir) {
        spineDir = dir;
    }

    /**
     * 解析素材target对应的路径。
     */
    public static String resolveDirectory(String path, String target) {
        // Example: assets and math.add give assets/math/add/; an empty path gives math/add/.
        path = AssetPaths.withTrailingSlash(path);
        path += target.replace('.', '/');

        return path + SEPARATOR;
    }
}
