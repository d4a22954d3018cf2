/*
 * Static helpers that build JadeAssetInfo entries. Each entry gets a fresh random UUID string as
 * its name, a fixed type string and a path. The page-based helpers join the page and item names
 * with "/". Because names never repeat between calls, the only way to reach a built entry by name
 * is through the instance the caller kept.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.text.FontConfig;

import java.util.UUID;

/** Jade 资源信息工厂类 */
public class JadeAssetInfoFactory {

	/**
	 * The item's Name plus ".png" becomes the path of an IMAGE entry.
	 */
	public static JadeAssetInfo fromItemInfo(JadeItemInfo itemInfo) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "IMAGE", itemInfo.Name + ".png");

        return assetInfoReturn;
    }

    /**
     * The joined "page/name" form lets getFilesByType trim to the page file when the page name
     * ends in .txt or .atlas; for example, "ui.atlas" and "play" give "ui.atlas/play".
     */
    public static JadeAssetInfo imageFromPath(String pageName, String imageName) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "IMAGE",
                pageName + "/" + imageName);

        return assetInfoReturn;
    }

    public static JadeAssetInfo textFromPath(String pageName, String textName) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "TEXT",
                pageName + "/" + textName);

        return assetInfoReturn;
    }

    public static JadeAssetInfo musicFromPath(String musicName) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "MUSIC", musicName);

        return assetInfoReturn;
    }

    public static JadeAssetInfo effectFromPath(String effectName) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "EFFECT", effectName);

        return assetInfoReturn;
    }

    public static JadeAssetInfo imageFromName(String imageName) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "IMAGE", imageName);

        return assetInfoReturn;
    }

    public static JadeAssetInfo soundFromPath(String soundName) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "SOUND", soundName);

        return assetInfoReturn;
    }

    public static JadeAssetInfo spineFromPath(String spineNamw) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "SPINE", spineNamw);

        return assetInfoReturn;
    }

    /**
     * The output has the same length and order as the input, and each element gets its own UUID; a
     * null array throws NullPointerException at length.
     */
    public static JadeAssetInfo[] fromItemInfos(JadeItemInfo[] itemInfos) {
        int length = itemInfos.length;
        JadeAssetInfo[] assetInfosReturn = new JadeAssetInfo[length];

        for (int c = 0; c < length; c++) {
            assetInfosReturn[c] = JadeAssetInfoFactory.fromItemInfo(itemInfos[c]);
        }

        return assetInfosReturn;
    }

    /**
     * AssetFileResolver maps a BITMAP path to its .fnt file plus the png of the same base name.
     */
    public static JadeAssetInfo bitmapFromPath(String path) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "BITMAP", path);

        return assetInfoReturn;
    }

    public static JadeAssetInfo fontFromPath(String path) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "FONT", path);

        return assetInfoReturn;
    }

    /**
     * 动画/列表/按钮/atlas 等都放在 atlas 里面
     */
    public static JadeAssetInfo atlasFromPath(String path) {
        // AssetFileResolver resolves the ATLAS type through getAtlasFiles, so the path should end
        // in .txt or .atlas.
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "ATLAS", path);

        return assetInfoReturn;
    }

    /**
     * ANIMATION entries are resolved to atlas files, so a page name ending in .atlas is trimmed
     * back to that file.
     */
    public static JadeAssetInfo animationFromPath(String pageName, String animationName) {
        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "ANIMATION",
                pageName + "/" + animationName);

        return assetInfoReturn;
    }

    /**
     * 由 TTF 字体构造 BFont 资源
     *
     * @param ttf  TTF 字体配置
     * @param size 字体尺寸
     */
    public static JadeAssetInfo bitmapFontFromTtf(FontConfig ttf, int size) {
        // Strips from the last ".ttf" and adds a size suffix only when size is not 32. For
        // example, "fonts/main.ttf" with size 24 gives "app:fonts/main_24.fnt", and with size 32
        // gives "app:fonts/main.fnt". A path without ".ttf" makes lastIndexOf return -1, and
        // substring then throws StringIndexOutOfBoundsException.
        String font = "app:" + ttf.getPath().substring(0, ttf.getPath().lastIndexOf(".ttf"))
                + (size == 32 ? "" : ("_" + size)) + ".fnt";

        JadeAssetInfo assetInfoReturn;

        assetInfoReturn = new JadeAssetInfo(UUID.randomUUID().toString(), "BITMAP", font);

        return assetInfoReturn;
    }
}
