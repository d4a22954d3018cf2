/*
 * Declares the user center dialog: frame, title and cancel; user and delete-account images; a
 * protocol row of three images at Y 590c; and login and logout images with no coordinates.
 */
package com.obmebex.lib.gdx.core.ui.dialog.usercenter;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.usercenter";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("frame", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("title", "IMAGE", "", "600c", "190c"),
                new JadeAssetInfo("cancel", "IMAGE", "", "930c", "150c"),
                // 登录/登出按钮, 图片随登录状态在 login 和 logout 之间切换
                new JadeAssetInfo("user", "IMAGE", "", "600c", "330c"),
                new JadeAssetInfo("delete_account", "IMAGE", "", "600c", "460c"),
                // 隐私政策和用户协议
                new JadeAssetInfo("text_protocol", "IMAGE", "", "470c", "590c"),
                new JadeAssetInfo("privacy", "IMAGE", "", "640c", "590c"),
                new JadeAssetInfo("terms", "IMAGE", "", "780c", "590c"),
                new JadeAssetInfo("login", "IMAGE", "", "", ""),
                new JadeAssetInfo("logout", "IMAGE", "", "", "")
        };
    }
}
