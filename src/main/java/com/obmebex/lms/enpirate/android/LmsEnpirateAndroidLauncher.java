/*
 * Android launcher for the game. setupLaunchParams binds the home game and applies the config.
 * initGameSdk registers GameConfig with the service locator. onSetupComplete then starts payment
 * handling with identifiers from BuildConfig, GdxConfig and EnpirateConfig, and launchSplash moves
 * from the splash screen to the home game.
 */
package com.obmebex.lms.enpirate.android;

import android.app.Activity;

import app.plugin.ServiceLocator;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.android.GdxAndroidLauncher;
import com.obmebex.lib.gdx.core.ServerEnvironment;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;
import com.obmebex.lms.enpirate.EnpirateConfig;
import com.obmebex.lms.enpirate.config.GameConfig;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;

import java.util.Map;

public class LmsEnpirateAndroidLauncher extends GdxAndroidLauncher {

    public LmsEnpirateAndroidLauncher(Activity activity, int screenOrientation, Map<String, String> arguments) {
        super(activity, screenOrientation, arguments);
    }

    @Override
    protected void onSetupComplete() {
        super.onSetupComplete();
        // The arguments are the payment flavor, the files of the module named "enpirate", the app
        // id, the channel, the Android package name, the WeChat app id, the extra key, a verify
        // URL built on ServerEnvironment.apiUrl, and the module itself.
        this.processPayment(BuildConfig.FLAVOR_payment, ServiceLocator.modules.findByName(EnpirateConfig.gameName).listFiles(), GdxConfig.appId, GdxConfig.channel, EnpirateConfig.androidPackageName, EnpirateConfig.wechatAppId, EnpirateConfig.extraKey, ServerEnvironment.apiUrl + "/payment/gdx/v1/verify", ServiceLocator.modules.findByName(EnpirateConfig.gameName));
    }

    @Override
    protected void setupLaunchParams() {
        // The home game is bound first, and only then are the channel and the tracking and logging
        // switches set.
        LauncherSetup.bindHomeGame();
        LauncherSetup.applyGameConfig();
    }

    @Override
    public JadeGame getHomeGame() {
        return UiHomeGame.getInstance();
    }

    @Override
    protected void initGameSdk() {
        ServiceLocator.modules.add(new GameConfig());
    }

    @Override
    public void launchSplash() {
        final JadeGame homeGame = UiHomeGame.getInstance();
        // The splash switches to the home game. The callback then starts loading the home game's
        // assets asynchronously, and ServerEnvironment.enabled is passed as the switch's flag.
        UiSplashGame.getInstance().switchGame(homeGame, new Runnable() {
            @Override
            public void run() {
                GameLauncher.getInstance().loadGameAssetAsync(homeGame);
            }
        }, ServerEnvironment.enabled);
    }
}
