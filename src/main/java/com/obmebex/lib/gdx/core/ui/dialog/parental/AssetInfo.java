/*
 * Lays out the parental check dialog: a frame, a cancel button, three question anchors, an input
 * image and ten digit buttons.
 */
package com.obmebex.lib.gdx.core.ui.dialog.parental;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 类型
    public static String TYPE = "ui.dialog.parental";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("frame", "IMAGE", "", "600c", "400c"),
                new JadeAssetInfo("cancel", "BUTTON", "", "930c", "140c"),
                // 题目: question_b 是英文算式的中心, question_a/b/c 是三个数字位
                new JadeAssetInfo("question_a", "POSITION", "", "500c", "220c"),
                new JadeAssetInfo("question_b", "POSITION", "", "600c", "220c"),
                new JadeAssetInfo("question_c", "POSITION", "", "700c", "220c"),
                // 输入框
                new JadeAssetInfo("input", "IMAGE", "", "600c", "320c"),
                // 数字键盘
                new JadeAssetInfo("button1", "BUTTON", "", "400c", "450c"),
                new JadeAssetInfo("button2", "BUTTON", "", "500c", "450c"),
                new JadeAssetInfo("button3", "BUTTON", "", "600c", "450c"),
                new JadeAssetInfo("button4", "BUTTON", "", "700c", "450c"),
                new JadeAssetInfo("button5", "BUTTON", "", "800c", "450c"),
                new JadeAssetInfo("button6", "BUTTON", "", "400c", "560c"),
                new JadeAssetInfo("button7", "BUTTON", "", "500c", "560c"),
                new JadeAssetInfo("button8", "BUTTON", "", "600c", "560c"),
                new JadeAssetInfo("button9", "BUTTON", "", "700c", "560c"),
                new JadeAssetInfo("button0", "BUTTON", "", "800c", "560c")
        };
    }
}
