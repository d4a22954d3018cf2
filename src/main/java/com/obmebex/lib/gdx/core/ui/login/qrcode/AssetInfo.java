/*
 * Declares the QR code login page: a background, a cancel image at 1120c, 80c, and the yangyang
 * icon. The icon is the only entry here with a non-empty path string.
 */
package com.obmebex.lib.gdx.core.ui.login.qrcode;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.login.qrcode";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("background", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("cancel", "IMAGE", "", "1120c", "80c"),
                // 二维码中间的图标
                new JadeAssetInfo("yangyang", "IMAGE", "yangyang.png", "", ""),
        };
    }
}
