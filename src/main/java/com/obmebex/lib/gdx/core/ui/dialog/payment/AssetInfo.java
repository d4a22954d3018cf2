package com.obmebex.lib.gdx.core.ui.dialog.payment;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 付费对话框的共用部分: 关闭按钮和促销活动 (横幅, 印章, 彩带) 的位置。
 * 窗口框和产品图片按路径从本目录加载, 见 UiDialogPaymentWorld。
 */
public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.payment";

    public AssetInfo() {
        // AssetInfoOne and AssetInfoTwo both build on this array, so every entry here is in both
        // layouts. The _size entries hold width and height, for example banner 600 by 120 and
        // stamp 160 by 160.
        data = new JadeAssetInfo[] {
                // 关闭按钮, 位置由窗口框右上角决定
                new JadeAssetInfo("cancel", "IMAGE", "", "990c", "130c"),
                // 促销横幅: _size 的 X/Y 是占位图的宽和高
                new JadeAssetInfo("promotion_banner", "POSITION", "", "600c", "120c"),
                new JadeAssetInfo("promotion_banner_size", "POSITION", "", "600", "120"),
                // 促销印章
                new JadeAssetInfo("promotion_stamp", "POSITION", "", "930c", "200c"),
                new JadeAssetInfo("promotion_stamp_size", "POSITION", "", "160", "160"),
                // 促销彩带
                new JadeAssetInfo("promotion_ribbon", "POSITION", "", "600c", "150c")
        };
    }
}
