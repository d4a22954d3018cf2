/*
 * Describes the download dialog: a board, a loading image and a waiting image, a cancel button and
 * the parts of a progress bar.
 */
package com.obmebex.lib.gdx.core.ui.dialog.download;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.download";

    public AssetInfo() {
        // The loading and waiting images share the board's X of 600c and sit at Y 290c and 500c,
        // either side of the board's 400c.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("board", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("loading", "IMAGE", "", "600c", "290c"),
                new JadeAssetInfo("waiting", "IMAGE", "", "600c", "500c"),
                new JadeAssetInfo("button_cancel", "BUTTON", "", "900c", "210c"),
                // 进度条中心
                new JadeAssetInfo("progress_position", "POSITION", "", "600c", "400c"),
                new JadeAssetInfo("progress_container", "IMAGE", "", "", ""),
                new JadeAssetInfo("progress_bar", "IMAGE", "", "", "")
        };
    }
}
