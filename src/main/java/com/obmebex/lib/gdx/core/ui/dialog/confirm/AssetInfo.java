/*
 * Confirm dialog asset description: its type string and a data list holding one board image entry.
 */
package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.confirm";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                // 底板; 确认/取消按钮由 UiDialogConfirmAsset 按是否可取消加入
                new JadeAssetInfo("board", "IMAGE", "", "600c", "400c")
        };
    }
}
