/*
 * Declares the login2 dialog's asset list under the key TYPE, which UiDialogLogin2Game reports as
 * its game id and UiDialogLogin2Asset reads through the data array.
 */
package com.obmebex.lib.gdx.core.ui.dialog.login2;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.login2";

    public AssetInfo() {
        // Each new AssetInfo builds this array again, so every getAssetInfos call gets its own
        // array.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("board", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("yangyang", "IMAGE", "yangyang.png", "", ""),
                new JadeAssetInfo("placeholder", "IMAGE", "placeholder.png") // placeholder image while QR image is being generated
        };
    }
}
