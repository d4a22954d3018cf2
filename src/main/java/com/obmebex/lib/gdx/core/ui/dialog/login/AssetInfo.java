/*
 * Declares the login dialog: a frame, a close image, two confirm frames, and six POSITION anchors
 * for the title, the ID and password rows, and the confirm button.
 */
package com.obmebex.lib.gdx.core.ui.dialog.login;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.login";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("frame", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("close", "IMAGE", "", "900c", "180c"),
                // 确认按钮的两帧, 由 World 创建按钮
                new JadeAssetInfo("confirm", "IMAGE", "", "", ""),
                new JadeAssetInfo("confirm_hot", "IMAGE", "", "", ""),
                // 位置: 标题中心, 标签左边/中线, 输入框左边/中线, 确认按钮中心
                new JadeAssetInfo("label_title", "POSITION", "", "600", "260"),
                new JadeAssetInfo("label_id", "POSITION", "", "340", "350"),
                new JadeAssetInfo("label_password", "POSITION", "", "340", "450"),
                new JadeAssetInfo("field_id", "POSITION", "", "480", "350"),
                new JadeAssetInfo("field_password", "POSITION", "", "480", "450"),
                new JadeAssetInfo("pos_confirm", "POSITION", "", "600", "560"),
        };
    }
}
