/*
 * Turns an asset record into a file path in three stages: resolveAssetPath picks a default from
 * the asset's Type when Path is empty, substitutes numbered {n} arguments, and rewrites spine and
 * effect prefixes onto the AssetPaths directories. resolveFullPath then roots the result on the
 * device, the app, the module (appPath) or the game directory built from appPath and the dotted
 * game name. spineDir and effectDir are read at call time, so the setters in AssetPaths change
 * every later resolution.
 */
package com.obmebex.gdx.jade;

import static com.obmebex.gdx.jade.AssetPaths.*;

public class AssetPathResolver {

    /**
     * 解析素材路径。
     */
    public static String resolveAssetPath(JadeAssetInfo assetInfo, String[] args, String appPath, String gamePah) {
        String path = assetInfo.Path;
        // An empty Path selects a default by Type; an unrecognized Type leaves path empty, which
        // later resolves to the bare game directory.
        if (path.equals("")) {
            // 根据素材的Type做路径策略
            if (assetInfo.Type.equals("IMAGE")) {
                path = "static.txt/" + assetInfo.Name;
            } else if (assetInfo.Type.equals("ANIMATION") || assetInfo.Type.equals("LIST")
                    || assetInfo.Type.equals("BUTTON")) {
                path = "static.txt/" + assetInfo.Name;
            } else if (assetInfo.Type.equals("SPINE")) {
                path = assetInfo.Name;
            } else if (assetInfo.Type.equals("EFFECT")) {
                path = assetInfo.Name + ".pe";
            } else if (assetInfo.Type.equals("MUSIC")) {
                path = withAudioExtension(assetInfo.Name);
            } else if (assetInfo.Type.equals("SOUND")) {
                path = withAudioExtension(assetInfo.Name);
            } else if (assetInfo.Type.equals("FONT")) {
                path = assetInfo.Name + ".ttf";
            } else if (assetInfo.Type.equals("BITMAP")) {
                path = assetInfo.Name + ".fnt";
            }
        } else {
            path = assetInfo.Path;
        }

        // Arguments are applied before the prefix checks, so an argument may itself supply a
        // prefix such as spine:.
        path = applyArguments(path, args);

        if (path.startsWith(PREFIX_SPINE)) {
            // With the default spineDir /spine, spine:hero becomes /spine/hero and is then treated
            // as module-relative, giving assets/spine/hero for appPath assets; an empty spineDir
            // adds no slash and leaves the rest game-relative.
            path = AssetPaths.withTrailingSlash(AssetPaths.spineDir) + path.substring(PREFIX_SPINE.length());
        } else if (path.startsWith(PREFIX_SPINE_BRACKET)) {
            path = AssetPaths.withTrailingSlash(AssetPaths.spineDir) + path.substring(PREFIX_SPINE_BRACKET.length());
        } else if (path.startsWith(PREFIX_AUDIO)) {
            path = AssetPaths.withTrailingSlash(AssetPaths.effectDir) + path.substring(PREFIX_AUDIO.length());
        } else if (path.startsWith(PREFIX_EFFECT_BRACKET)) {
            path = AssetPaths.withTrailingSlash(AssetPaths.effectDir) + path.substring(PREFIX_EFFECT_BRACKET.length());
        }

        return resolveFullPath(path, appPath, gamePah);
    }

    /**
     * 解析素材的完整路径。
     */
    public static String resolveFullPath(String path, String appPath, String gamePah) {
        // The checks run from longest prefix to shortest because /// also starts with // and /:
        // ///sdcard/a.png gives /sdcard/a.png, //img/a.png gives img/a.png, and /img/a.png with
        // appPath assets gives assets/img/a.png.
        if (path.startsWith(PREFIX_DEVICE_ROOT) || path.startsWith(PREFIX_DEVICE)) { // 设备绝对路径
            if (path.startsWith(PREFIX_DEVICE_ROOT)) {
                return SEPARATOR + path.substring(PREFIX_DEVICE_ROOT.length());
            } else {
                return SEPARATOR + path.substring(PREFIX_DEVICE.length());
            }
        } else if (path.startsWith(PREFIX_APP_ROOT) || path.startsWith(PREFIX_APP)) { // 应用内绝对路径
            if (path.startsWith(PREFIX_APP_ROOT)) {
                return path.substring(PREFIX_APP_ROOT.length());
            } else {
                return path.substring(PREFIX_APP.length());
            }
        } else if (path.startsWith(SEPARATOR) || path.startsWith(PREFIX_MODULE)) { // 模块相对路径
            // An empty appPath stays empty here, so the result has no leading slash.
            appPath = AssetPaths.withTrailingSlash(appPath);

            if (path.startsWith(SEPARATOR)) {
                return appPath + path.substring(1);
            } else {
                return appPath + path.substring(PREFIX_MODULE.length());
            }
        } else { // 游戏相对路径
            // Example: appPath assets and gamePah math.add give assets/math/add/, so title.ttf
            // resolves to assets/math/add/title.ttf.
            String gamePath = AssetPaths.resolveDirectory(appPath, gamePah);
            if (path.startsWith(PREFIX_GAME)) {
                return gamePath + path.substring(PREFIX_GAME.length());
            } else {
                return gamePath + path;
            }
        }
    }

    /**
     * 应用参数到路径中
     */
    public static String applyArguments(String path, String[] args) {
        // 应用参数到路径
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // The braces are escaped because replaceAll takes a regex; bg_{0}.png with args
                // [red] gives bg_red.png, and placeholders with no matching argument stay as they
                // are.
                path = path.replaceAll("\\{" + i + "\\}", args[i]);
            }
        }
        return path;
    }

    /**
     * 为音频素材添加扩展名。
     * 
     * @return 若该路径不以音频扩展名（mp3/wav/ogg）结尾，则使用 {@code mp3} 作为扩展名。
     */
    public static String withAudioExtension(String path) {
        // The check is case-sensitive, so click.OGG becomes click.OGG.mp3.
        return (path.endsWith(".mp3") || path.endsWith(".wav") || path.endsWith(".ogg")) ? path : path + ".mp3";
    }

    /**
     * 解析音频素材路径。
     */
    public static String resolveAudioPath(String path, String prefix) {
        // Example: click with prefix /effect gives /effect/click.mp3.
        return prefix + "/" + withAudioExtension(path);
    }
}
