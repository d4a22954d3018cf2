/*
 * Declares the contact dialog's default layout. It has a frame image and a cancel button, and each
 * entry gives a name, a kind, an empty third string, then X and Y.
 */
package com.obmebex.lib.gdx.core.ui.dialog.contact;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.contact";

    /**
     * 默认布局; 设置了标签时 (见 UiDialogContactGame.setTags), 标签的布局类 (AssetInfoHome, AssetInfoAmbassador)
     * 覆盖同名资源
     */
    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("frame", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("cancel", "BUTTON", "", "900c", "200c"),
        };
    }
}
