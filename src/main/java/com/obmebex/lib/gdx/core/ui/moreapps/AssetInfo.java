/*
 * Declares the more-apps page. The background sits at X 0, Y 0 with no c suffix, while back and
 * the three category title images have empty coordinates.
 */
package com.obmebex.lib.gdx.core.ui.moreapps;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.moreapps";

    public AssetInfo() {
        // 返回按钮与各分类标题由 World 放置; 背景音乐 bgm 按名称加载
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("bg", "IMAGE", "", "0", "0"),
                new JadeAssetInfo("back", "IMAGE", "", "", ""),
                new JadeAssetInfo("title_ai", "IMAGE", "", "", ""),
                new JadeAssetInfo("title_course", "IMAGE", "", "", ""),
                new JadeAssetInfo("title_other", "IMAGE", "", "", ""),
        };
    }
}
