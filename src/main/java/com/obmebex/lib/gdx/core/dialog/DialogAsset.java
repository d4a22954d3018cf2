/*
 * Dialog resource base on top of JadeAsset. It appends extra asset infos supplied by a subclass to
 * the item asset list, and offers short wrappers for loading regions, skeletons and the
 * placeholder texture and for checking files. getRegion looks in the textureRegions cache first
 * and loads only on a miss.
 */
package com.obmebex.lib.gdx.core.dialog;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 对话框资源基础类
 *
 * 子类在 getAssetInfos() 中给出对话框的资源列表 (通常是本包 AssetInfo 的 data),
 * 需要额外资源 (如由 ttf 生成的位图字体) 时覆盖 getExtraAssetInfos()。
 */
abstract public class DialogAsset extends JadeAsset {

    public DialogAsset(DialogGame<?, ?> game) {
        super(game);
    }

    public DialogAsset(DialogGame<?, ?> game, Files.FileType type) {
        super(game, type);
    }

    /**
     * 对话框资源列表之外的额外资源, 与游戏条目给出的资源一起预加载; 默认没有
     */
    public JadeAssetInfo[] getExtraAssetInfos() {
        // Returns a new empty array on each call; getItemAssetInfos also accepts null from an
        // override.
        return new JadeAssetInfo[0];
    }

    /**
     * 额外资源: 游戏条目给出的资源加上 {@link #getExtraAssetInfos()}
     */
    @Override
    public JadeAssetInfo[] getItemAssetInfos() {
        JadeAssetInfo[] extra = getExtraAssetInfos();
        // With nothing extra, the parent's list is returned as it is and the merge is skipped.
        if (extra == null || extra.length == 0) {
            return super.getItemAssetInfos();
        }
        return mergeAssetInfos(super.getItemAssetInfos(), extra);
    }

    /**
     * 对话框资源目录, 如 "core/ui/dialog/payment"
     */
    public String getPath() {
        return getPackageDir();
    }

    /**
     * 按文件路径加载图像 (资源列表中的名称也可以)
     */
    public TextureRegion getRegion(String path) {
        // On a cache hit the stored region is returned, even when the value stored under the key
        // is null.
        if (textureRegions.containsKey(path)) {
            return textureRegions.get(path);
        }
        return loadRegion(path);
    }

    /**
     * 文件是否存在
     */
    public boolean has(String path) {
        return fileExists(path);
    }

    /**
     * 占位贴图 (透明), 远程图片到达前使用
     */
    public Texture getTexture() {
        return getTransparentTexture();
    }

    /**
     * 按文件路径加载骨骼动画
     */
    public SpineAsset loadSkeleton(String path) {
        return loadSpineAnimation(path);
    }

}
