/*
 * Places the pause dialog's replay, resume and home images in one row at Y 400c and X 400c, 600c
 * and 800c, with resume in the middle.
 */
package com.obmebex.lib.gdx.core.ui.dialog.pause;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.pause";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                // 三个按钮一排: 重玩, 继续, 回主页 (图片在 static.txt)
                new JadeAssetInfo("replay", "IMAGE", "", "400c", "400c"),
                new JadeAssetInfo("resume", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("home", "IMAGE", "", "800c", "400c")
        };
    }
}
