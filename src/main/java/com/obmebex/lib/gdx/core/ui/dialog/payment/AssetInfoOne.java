/*
 * Builds the single-product payment layout. It appends its own entries after the data of a newly
 * built shared payment AssetInfo, so cancel and the promotion anchors come first.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

import app.util.ArrayUtils;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 一个产品的付费对话框 (模式 "one"): 左边产品, 右边价格, 金币抵扣和购买按钮
 */
public class AssetInfoOne extends JadeAssetInfo {

    public AssetInfoOne() {
        data = ArrayUtils.concat(new AssetInfo().data, new JadeAssetInfo[] {
                new JadeAssetInfo("product", "POSITION", "", "420c", "390c"),
                new JadeAssetInfo("price", "IMAGE", "", "780c", "300c"),
                new JadeAssetInfo("buy", "BUTTON", "", "780c", "560c"),
                // 金币抵扣: 本次使用, 最多使用, 开关
                new JadeAssetInfo("img_current_use", "POSITION", "", "760c", "390c"),
                new JadeAssetInfo("txt_current_use", "POSITION", "", "860c", "390c"),
                new JadeAssetInfo("img_max_use", "POSITION", "", "760c", "440c"),
                new JadeAssetInfo("txt_max_use", "POSITION", "", "860c", "440c"),
                new JadeAssetInfo("switch", "POSITION", "", "660c", "415c"),
                // 现有金币
                new JadeAssetInfo("img_total_one", "POSITION", "", "560c", "630c"),
                new JadeAssetInfo("txt_total", "POSITION", "", "660c", "630c")
        });
    }
}
