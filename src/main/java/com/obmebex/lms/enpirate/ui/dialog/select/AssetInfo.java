/*
 * Declares the select dialog's asset type id, which its game returns as the game id, with an empty
 * entry list.
 */
package com.obmebex.lms.enpirate.ui.dialog.select;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.dialog.select";

    public AssetInfo() {
        super();
        data = new JadeAssetInfo[0];
    }
}
