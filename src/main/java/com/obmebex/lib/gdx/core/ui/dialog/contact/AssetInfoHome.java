/*
 * Lists the layout entries for the home variant of the contact dialog. It has no copy entry, and
 * its frame_ios entry supplies the region the contact world swaps onto the frame on iOS.
 */
package com.obmebex.lib.gdx.core.ui.dialog.contact;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoHome extends JadeAssetInfo {

    public static String TYPE = "ui.dialog.contact";

    public AssetInfoHome() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("frame", "IMAGE", "home.txt/frame", "600c", "400c"),
                new JadeAssetInfo("cancel", "BUTTON", "home.txt/cancel", "949c", "287c"),
                new JadeAssetInfo("frame_ios", "IMAGE", "home.txt/frame_ios", "", ""),
        };
    }

}
