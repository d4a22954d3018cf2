/*
 * Lists the layout entries for the ambassador variant of the contact dialog. Its copy entry is
 * what makes the contact world add the two copy buttons.
 */
package com.obmebex.lib.gdx.core.ui.dialog.contact;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoAmbassador extends JadeAssetInfo {

    public static String TYPE = "ui.dialog.contact";

    public AssetInfoAmbassador() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("frame", "IMAGE", "ambassador.txt/frame", "587.0c", "397.0c"),
                new JadeAssetInfo("cancel", "IMAGE", "ambassador.txt/cancel", "936.5c", "126.5c"),
                new JadeAssetInfo("copy", "IMAGE", "ambassador.txt/copy", "746.5c", "609.0c"),
        };
    }

}
