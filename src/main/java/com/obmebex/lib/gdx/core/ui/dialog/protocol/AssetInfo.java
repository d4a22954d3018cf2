/*
 * Lays out the consent dialog. The frame, title and text share X 600c, two link images share Y
 * 470c, and exit and agree share Y 580c.
 */
package com.obmebex.lib.gdx.core.ui.dialog.protocol;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.protocol";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("frame", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("title", "IMAGE", "", "600c", "220c"),
                new JadeAssetInfo("text", "IMAGE", "", "600c", "360c"),
                // 隐私政策与用户协议的链接
                new JadeAssetInfo("privacy", "IMAGE", "", "480c", "470c"),
                new JadeAssetInfo("terms", "IMAGE", "", "720c", "470c"),
                new JadeAssetInfo("exit", "IMAGE", "", "470c", "580c"),
                new JadeAssetInfo("agree", "IMAGE", "", "730c", "580c"),
        };
    }
}
