/*
 * Static launch hooks that LmsEnpirateAndroidLauncher.setupLaunchParams calls in turn. One binds
 * the home game, and the other sets the channel and turns tracking and logging on.
 */
package com.obmebex.lms.enpirate.android;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.core.LaunchContext;
import com.obmebex.lms.enpirate.EnpirateConfig;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;

public class LauncherSetup {
    /**
     * 设置游戏渠道，设置统计、日志接入状态
     */
    static void applyGameConfig() {
        // The channel is set to the game name, not to BuildConfig.CHANNEL.
        GdxConfig.channel = EnpirateConfig.gameName;
        EnpirateConfig.trackingEnabled = true;  // 是否接入统计
        EnpirateConfig.loggingEnabled = true;  // 是否接入日志上报
    }

    /**
     * 绑定领航页启动指定游戏。
     */
    static void bindHomeGame() {
        LaunchContext.game = UiHomeGame.getInstance();  // 首页游戏
    }
}
