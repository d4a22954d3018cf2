/*
 * Builds the user-center dialog: a login/logout button whose image follows the login state, a
 * delete-account button, privacy and terms links, and a cancel button. All of these go into one
 * entity set, which start slides in while the dim fades up. The user button's image is refreshed
 * during initialize, after a successful logout, and on login or action events from the event bus.
 * The listener is registered in initialize and unregistered in unload. The user and delete-account
 * actions run 0.4 s after the press.
 */
package com.obmebex.lib.gdx.core.ui.dialog.usercenter;

import aurelienribon.tweenengine.Tween;

import app.event.listener.LoginEventListener;
import app.touch.action.EntityAction;
import app.touch.action.ProximityAction;
import app.touch.handler.PlaySoundHandler;
import app.touch.handler.TweenMoveHandler;
import app.plugin.Analytics;
import app.plugin.PaymentService;
import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.storage.FileCache;
import app.tween.actions.PositionTween;
import game.tween.effect.BounceTween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.object.ActionEvent;
import com.obmebex.gdx.event.object.UserInfoEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;
import com.obmebex.lib.gdx.core.ui.dialog.deleteaccount.UiDialogDeleteaccountGame;

import java.util.ArrayList;
import java.util.List;
import app.tween.accessor.FloatHolderAccessor;

public class UiDialogUsercenterWorld extends DialogWorld {

    public static final String TAG = "UiDialogUsercenterWorld";

    public static final Color COLOR = new Color(0x4A0000FF);

    public static final float MAX_DIM = 0.8f;
    public static final float DURATION_APPEAR = 0.75f;
    public static final float DURATION_EXIT = 0.25f;

    private EntitySet entities;

    private SpriteEntity frame, userEntity;

    /**
     * Images swapped onto the user button: loginRegion when logged out, logoutRegion when logged
     * in; both must be loaded before initUserButton calls refreshLoginButton.
     */
    private TextureRegion loginRegion, logoutRegion;

    /**
     * Kept so that unload can unregister this same instance from the event bus.
     */
    private LoginEventListener loginListener;

    private UiDialogUsercenterGame usercenterGame;

    public UiDialogUsercenterWorld(DialogAsset asset) {
        super(asset, GdxConfig.designWidth, GdxConfig.designHeight);

        usercenterGame = (UiDialogUsercenterGame) game;
    }

    private void initDeleteAccountButton() {
        SpriteEntity deleteAccount = (SpriteEntity) findEntity("delete_account");
        // Added to the set so the button slides in with the rest of the dialog.
        entities.add(deleteAccount);
        deleteAccount.addListener(new TweenMoveHandler(deleteAccount, MAX_DIM, 0.2f).setCooldown(0.5f));
        deleteAccount.addListener(new ProximityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");

                schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the delete-account dialog without closing this one.
                        UiDialogDeleteaccountGame.getInstance().show();
                    }
                }, 0.4f);
            }
        }.setRadius(0.5f));
    }

    /**
     * Same privacy and terms wiring as the protocol dialog, but the text entity is looked up as
     * text_protocol and no touch offsets are set.
     */
    private void initProtocolLinks() {
        SpriteEntity textProtocol = (SpriteEntity) findEntity("text_protocol");

        SpriteEntity labelPrivacy = (SpriteEntity) findEntity("privacy");
        labelPrivacy.addListener(new ProximityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");
                ServiceLocator.agreementLinks.openPrivacyPolicy();
            }
        }.setRadius(0.5f));

        SpriteEntity labelTerms = (SpriteEntity) findEntity("terms");
        labelTerms.addListener(new ProximityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");
                ServiceLocator.agreementLinks.openUserAgreement();
            }
        }.setRadius(0.5f));

        entities.addAll(textProtocol, labelPrivacy, labelTerms);
    }

    private void initUserButton() {
        // userEntity must be assigned before refreshLoginButton runs, because that method sets its
        // region.
        userEntity = (SpriteEntity) findEntity("user");
        entities.add(userEntity);
        refreshLoginButton();

        userEntity.addListener(new TweenMoveHandler(userEntity, MAX_DIM, 0.2f).setCooldown(0.5f));
        userEntity.addListener(new ProximityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");

                schedule(new Runnable() {
                    @Override
                    public void run() {
                        // With no connection, only disconnect is called on the network plugin; no
                        // login or logout is attempted.
                        if (!ServiceLocator.networkPlugin.isConnected()) {
                            ServiceLocator.networkPlugin.disconnect();
                            return;
                        }

                        // Logged in: confirm and log out; otherwise start the login flow
                        if (ServiceLocator.users.isLoggedIn()) {
                            // The Runnable passed to showCancelable closes this dialog and then
                            // starts the logout.
                            UiDialogConfirmGame.getInstance().showCancelable("您正在登出账号，登出后将不能查看已购买内容", false, new Runnable() {
                            @Override
                            public void run() {
                                usercenterGame.close();

                                // On success a toast is shown and the button is set straight to
                                // loginRegion; on error only a toast is shown, and the image stays
                                // as it was.
                                ServiceLocator.users.logout(new PaymentService.ResultCallback() {
                                    @Override
                                    public void onError(Throwable e) {
                                        PluginFactory.getSharePlugin().showToast("登出失败");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        PluginFactory.getSharePlugin().showToast("登出成功");
                                        userEntity.setRegion(loginRegion);
                                    }
                                });
                            }
                        });
                        } else {
                            // Closes the dialog, collects the temp directory of every module cache
                            // in getAll order, and passes them as a String array to the analytics
                            // plugin's login.
                            usercenterGame.close();

                            List<String> params = new ArrayList<>();
                            for (FileCache cache : ServiceLocator.modules.getAll()) {
                                params.add(cache.getTempDirectory());
                            }
                            PluginFactory.create(Analytics.class).
                                    login(params.toArray(new String[0]));
                        }
                    }
                }, 0.4f);
            }
        }.setRadius(0.5f));
    }

    private void refreshLoginButton() {
        // Logged in shows logoutRegion; any other state shows loginRegion.
        if (ServiceLocator.users.isLoggedIn()) {
            userEntity.setRegion(logoutRegion);
        } else {
            userEntity.setRegion(loginRegion);
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        // The set must be created and both regions loaded before the init methods run, since they
        // add to the set and initUserButton reads the regions.
        entities = new EntitySet();
        frame = (SpriteEntity) findEntity("frame");

        logoutRegion = dialogAsset.getRegion("logout");
        loginRegion = dialogAsset.getRegion("login");

        initUserButton();
        initDeleteAccountButton();
        initProtocolLinks();
        initCancelButton();
        Entity title = findEntity("title");

        // cancel is added here because initCancelButton does not add it to the set.
        entities.addAll(frame, findEntity("cancel"), title);

        // Keeps the button image in step with login state changed elsewhere; user-info events are
        // ignored.
        loginListener = new LoginEventListener() {
            @Override
            public void onEvent(UserLoginEvent event) {
                refreshLoginButton();
            }

            @Override
            public void onEvent(ActionEvent event) {
                refreshLoginButton();
            }

            @Override
            public void onEvent(UserInfoEvent event) {

            }
        };
        // Paired with the unregister in unload.
        ServiceLocator.eventBus.register(loginListener);
    }

    @Override
    public void start() {
        resumeUpdates();
        // Resets the dim to 0; the Tween below drives fade to MAX_DIM (0.8) over DURATION_APPEAR
        // (0.75 s), alongside the slide-in.
        setDim(0);
        ((PositionTween) new BounceTween(entities)
                .moveFrom(entities.getX(), -entities.getHeight()).moveTo(entities.getX(), entities.getY())
                .setDuration(DURATION_APPEAR))
                .start();

        Tween.to(fade, FloatHolderAccessor.VALUE, DURATION_APPEAR).target(MAX_DIM).start(getTweenManager());
    }

    public void initCancelButton() {
        Entity cancel = (SpriteEntity) findEntity("cancel");
        cancel.addListener(new TweenMoveHandler(cancel, MAX_DIM, 0.2f).setCooldown(0.5f));
        cancel.addListener(new PlaySoundHandler(null, asset.getSound("click_1")));
        cancel.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                // Closes at once, with no 0.4 s delay, unlike the user and delete-account actions.
                usercenterGame.close();
            }
        });
    }

    @Override
    public void unload() {
        super.unload();
        // The null check covers an unload that comes before initialize has created the listener.
        if (loginListener != null) {
            ServiceLocator.eventBus.unregister(loginListener);
        }
    }

}
