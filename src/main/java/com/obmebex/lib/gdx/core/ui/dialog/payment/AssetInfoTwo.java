/*
 * Builds the two-product payment layout. It appends a left product block, a right product block
 * and one coin total after the shared payment AssetInfo entries.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

import app.util.ArrayUtils;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 两个产品的付费对话框 (模式 "two"): 左右各一个产品, 各有价格, 金币抵扣和购买按钮
 */
public class AssetInfoTwo extends JadeAssetInfo {

    public AssetInfoTwo() {
        data = ArrayUtils.concat(new AssetInfo().data, new JadeAssetInfo[] {
                // 左边产品
                new JadeAssetInfo("product_left", "POSITION", "", "420c", "330c"),
                new JadeAssetInfo("price_left", "IMAGE", "", "420c", "470c"),
                new JadeAssetInfo("buy_left", "BUTTON", "", "420c", "600c"),
                new JadeAssetInfo("img_current_use_left", "POSITION", "", "390c", "515c"),
                new JadeAssetInfo("txt_current_use_left", "POSITION", "", "470c", "515c"),
                new JadeAssetInfo("img_max_use_left", "POSITION", "", "390c", "545c"),
                new JadeAssetInfo("txt_max_use_left", "POSITION", "", "470c", "545c"),
                new JadeAssetInfo("switch_left", "POSITION", "", "310c", "530c"),
                // 右边产品
                new JadeAssetInfo("product_right", "POSITION", "", "780c", "330c"),
                new JadeAssetInfo("price_right", "IMAGE", "", "780c", "470c"),
                new JadeAssetInfo("buy_right", "BUTTON", "", "780c", "600c"),
                new JadeAssetInfo("img_current_use_right", "POSITION", "", "750c", "515c"),
                new JadeAssetInfo("txt_current_use_right", "POSITION", "", "830c", "515c"),
                new JadeAssetInfo("img_max_use_right", "POSITION", "", "750c", "545c"),
                new JadeAssetInfo("txt_max_use_right", "POSITION", "", "830c", "545c"),
                new JadeAssetInfo("switch_right", "POSITION", "", "670c", "530c"),
                // 现有金币
                new JadeAssetInfo("img_total_two", "POSITION", "", "560c", "680c"),
                new JadeAssetInfo("txt_total", "POSITION", "", "660c", "680c")
        });
    }
}
