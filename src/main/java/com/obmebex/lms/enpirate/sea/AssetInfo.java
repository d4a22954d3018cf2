/*
 * Describes the sea game's assets: type sea, with no nested entries.
 */
package com.obmebex.lms.enpirate.sea;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "sea";

    public AssetInfo() {
        this.data = new JadeAssetInfo[] {};
    }

}
