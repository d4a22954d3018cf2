/*
 * Declares the permission dialog: frame, title and confirm images, three anchor positions in a
 * row, and three permission icons that have no coordinates.
 */
package com.obmebex.lib.gdx.core.ui.dialog.permission;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.permission";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("frame", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("title", "IMAGE", "", "600c", "250c"),
                new JadeAssetInfo("confirm", "IMAGE", "", "600c", "570c"),
                // 权限图标的中心位置
                new JadeAssetInfo("pos1", "POSITION", "", "420", "400"),
                new JadeAssetInfo("pos2", "POSITION", "", "600", "400"),
                new JadeAssetInfo("pos3", "POSITION", "", "780", "400"),
                // 权限图标, 由 World 按 UiDialogPermissionWorld.PERMISSIONS 放置
                new JadeAssetInfo("read_phone_state", "IMAGE", "", "", ""),
                new JadeAssetInfo("storage", "IMAGE", "", "", ""),
                new JadeAssetInfo("microphone", "IMAGE", "", "", ""),
        };
    }
}
