/*
 * Serves as the entry point for the contact dialog, kept as a weakly referenced shared instance in
 * the same way as the confirm dialog. It creates the contact asset and world. setTags forwards
 * layout tags to the asset package selection, so that a variant such as AssetInfoHome can override
 * the base layout.
 */
package com.obmebex.lib.gdx.core.ui.dialog.contact;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogContactGame extends DialogGame<UiDialogContactWorld, UiDialogContactAsset> {

    /**
     * If this instance has been collected, the next getInstance call replaces it with a fresh one.
     */
    private static WeakReference<UiDialogContactGame> instanceRef;

    public static UiDialogContactGame getInstance() {
        UiDialogContactGame instance = (instanceRef == null) ? null : instanceRef.get();

        if (instance == null) {
            instance = new UiDialogContactGame();
            instanceRef = new WeakReference<UiDialogContactGame>(instance);
        }

        return instance;
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogContactAsset createScene() {
        return new UiDialogContactAsset(this);
    }

    @Override
    public UiDialogContactWorld createWorld() {
        return new UiDialogContactWorld(getAsset());
    }

    @Override
    public String getName() {
        return "core";
    }

    /**
     * 设置布局标签, 如 {"home"}: 第一个标签选择同包下的布局类 (AssetInfoHome), 其内容覆盖 AssetInfo 中的同名资源
     *
     * @param tags 布局标签
     */
    public void setTags(String[] tags) {
        setAssetPackages(tags);
    }

}
