/*
 * Declares a single entry, splash, with the SPINE kind, which no other layout here uses.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.splash";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                // 启动动画, 播放 "animation"; 世界初始化时居中
                new JadeAssetInfo("splash", "SPINE", "", "600c", "400c")
        };
    }
}
