/*
 * Describes the land level's assets: TYPE names it and data starts empty.
 */
package com.obmebex.lms.enpirate.land;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    
    /** 关卡名 */
    public static String TYPE = "land";

    public AssetInfo() {
        this.data = new JadeAssetInfo[] {};
    }
}
