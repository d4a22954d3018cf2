/*
 * Lists the two entries of the account deletion dialog. Both are IMAGE entries, the cancel one
 * included, at the X and Y strings shown.
 */
package com.obmebex.lib.gdx.core.ui.dialog.deleteaccount;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.deleteaccount";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                // 注销说明 (图片上的文字) 和关闭按钮
                new JadeAssetInfo("text", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("cancel", "IMAGE", "", "900c", "210c")
        };
    }
}
