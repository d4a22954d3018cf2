/*
 * Lists the home screen's entries as name, kind (SPINE, POSITION, BUTTON or IMAGE), file path and
 * two position strings. UiHomeWorld finds the scene, title, water, kids, boat and icon_start
 * entities by these names. It also reads the image names as texture regions for its corner
 * buttons.
 */
package com.obmebex.lms.enpirate.ui.home;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.home";

    public AssetInfo() {
        super();
        // The five Spine layers share one position pair. The IMAGE regions are placed in code by
        // UiHomeWorld's button overrides, not by these entries.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene", "SPINE", "", "600c", "400c"),
                new JadeAssetInfo("title", "SPINE", "", "600c", "400c"),
                new JadeAssetInfo("water", "SPINE", "", "600c", "400c"),
                new JadeAssetInfo("kids", "SPINE", "", "600c", "400c"),
                new JadeAssetInfo("boat", "SPINE", "", "600c", "400c"),

                new JadeAssetInfo("board_pos", "POSITION", "", "600c", "305c"),
                new JadeAssetInfo("icon_start", "BUTTON", "", "600c", "435c"),


                new JadeAssetInfo("restore", "IMAGE", "restore.png", "", ""),
                new JadeAssetInfo("usercenter", "IMAGE", "usercenter.png", "", ""),
                new JadeAssetInfo("login", "IMAGE", "", "", ""),
                new JadeAssetInfo("logout", "IMAGE", "", "", ""),
                new JadeAssetInfo("more", "IMAGE", "", "", ""),
                new JadeAssetInfo("contact", "IMAGE", "", "", ""),
                new JadeAssetInfo("home_apps", "SPINE", "//core/ui/homeapps/wings.skel", "", ""),
        };

    }
}
