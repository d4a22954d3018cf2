/*
 * Declares the market dialog's frame and its cancel button. The frame's Y is 420c rather than the
 * 400c that most dialogs here use.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.market";

    public AssetInfo() {
        // 应用列表 (3 列) 由 World 放在 (190, 111) 起的滚动区域中
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("frame", "IMAGE", "", "600c", "420c"),
                new JadeAssetInfo("cancel", "BUTTON", "", "1060c", "70c"),
        };
    }
}
