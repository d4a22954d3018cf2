package com.obmebex.lib.gdx.core.ui.dialog.contact;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;

/**
 * 联系我们对话框的资源。资源信息不在这里给出: 由默认方式读取本包的 AssetInfo,
 * 再以游戏标签选中的布局类 (如 "home" 对应 AssetInfoHome) 覆盖同名资源。
 */
public class UiDialogContactAsset extends DialogAsset {

    /**
     * Adds no behaviour; all loading is left to DialogAsset.
     */
    public UiDialogContactAsset(UiDialogContactGame game) {
        super(game);
    }
}
