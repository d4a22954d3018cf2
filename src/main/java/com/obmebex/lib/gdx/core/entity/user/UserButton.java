/*
 * Account button sprite whose image follows login state and whose tap runs a login or logout flow
 * behind parental verification. syncSprite picks the image from platform support and
 * ServiceLocator.users. The tap handler plays a sound, then branches on network state, login
 * support, current login and game name. setRegions swaps the stored images without redrawing.
 * Within the tap flow, only a successful logout changes the image.
 */
package com.obmebex.lib.gdx.core.entity.user;

import app.storage.FileCache;
import app.plugin.Analytics;
import app.plugin.PaymentService;
import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.touch.action.ProximityAction;
import app.touch.handler.TweenMoveHandler;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户key按钮
 */
public class UserButton extends SpriteEntity {

    private TextureRegion mRegionLogout;

    private TextureRegion mRegionLogin;

    private JadeWorld world;

    public UserButton(TextureRegion region, final RadWorld radWorld) {
        // Because one region is used for both states, the image never changes with login state.
        this(region, region, radWorld);
    }

    public UserButton(TextureRegion regionLogin, TextureRegion regionLogout, final RadWorld radWorld) {
        // Starts with an empty Sprite; syncSprite sets the region before any listener is attached.
        super(new Sprite());

        mRegionLogin = regionLogin;
        mRegionLogout = regionLogout;
        this.world = radWorld;

        syncSprite();

        addListener(new TweenMoveHandler(this, 0.8f, 0.2f).setCooldown(0.5f));

        addListener(new ProximityAction() {

            @Override
            public void act(Entity entity) {
                radWorld.playSoundLegacy("click_1");
                UiDialogParentalGame.getInstance().runIfVerified(new Runnable() {
                    @Override
                    public void run() {
                        // 未连接网络时先进行连接
                        if (!ServiceLocator.networkPlugin.isConnected()) {
                            ServiceLocator.networkPlugin.disconnect();
                            return;
                        }

                        // Support is checked before login state. On iOS, or on Android with the
                        // excluded appId, logout is therefore never offered, and every verified,
                        // connected tap goes to Analytics login.
                        if (!isLoginSupported()) {
                            PluginFactory.create(Analytics.class).login(radWorld.getGame().getName());
                        } else if (ServiceLocator.users.isLoggedIn()) {
                            // The logout request sits in the Runnable handed to the confirm
                            // dialog, so logout is requested only when the dialog runs it.
                            UiDialogConfirmGame.getInstance().showCancelable("您正在登出账号，登出后将不能查看已购买内容", false, new Runnable() {
                                @Override
                                public void run() {
                                    ServiceLocator.users.logout(new PaymentService.ResultCallback() {
                                        @Override
                                        public void onSuccess() {
                                            PluginFactory.getSharePlugin().showToast("登出成功");
                                            UserButton.this.setRegion(mRegionLogin);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            PluginFactory.getSharePlugin().showToast("登出失败");
                                        }
                                    });
                                }
                            });
                        }

                        else if (radWorld.getGame().getName().equals("academy")) {
                            // For this game, login receives the temp directory of every cached
                            // module instead of the game name; with no modules it receives an
                            // empty array.
                            List<String> paths = new ArrayList<>();
                            for (FileCache file : ServiceLocator.modules.getAll()) {
                                paths.add(file.getTempDirectory());
                            }

                            PluginFactory.create(Analytics.class).login(paths.toArray(new String[0]));
                        }

                        else {
                            PluginFactory.create(Analytics.class).login(radWorld.getGame().getName());
                        }
                    }
                });
            }
        }.setCooldown(0.5f));
    }

    /**
     * Login-supported platforms show mRegionLogout while logged in and mRegionLogin otherwise;
     * other platforms always show mRegionLogin.
     */
    public void syncSprite() {
        if (isLoginSupported()) {
            if (ServiceLocator.users.isLoggedIn()) {
                setRegion(mRegionLogout);
            } else {
                setRegion(mRegionLogin);
            }
        } else {
            setRegion(mRegionLogin);
        }
    }

    private boolean isLoginSupported() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // Android supports login for every appId except this one; desktop, WebGL and other
            // non-iOS types fall through to true.
            return !GdxConfig.appId.equals("NAX");
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * This only assigns fields, so call syncSprite afterwards to show the change. Without login
     * support both states get region, and the login/logout pair is ignored.
     */
    public void setRegions(TextureRegion region, TextureRegion login, TextureRegion logout) {
        if (isLoginSupported()) {
            this.mRegionLogin = login;
            this.mRegionLogout = logout;
        } else {
            this.mRegionLogin = region;
            this.mRegionLogout = region;
        }
    }

    /**
     * Without login support the call does nothing and the current images stay.
     */
    public void setRegions(TextureRegion login, TextureRegion logout) {
        if (isLoginSupported()) {
            this.mRegionLogin = login;
            this.mRegionLogout = logout;
        }
    }
}
