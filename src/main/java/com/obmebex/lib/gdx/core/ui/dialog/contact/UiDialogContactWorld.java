/*
 * Lays out and animates the contact dialog: a frame, the platform's contact text, a cancel button
 * and, when the layout has a copy entry, two buttons that copy account names to the clipboard. On
 * iOS the frame uses the frame_ios region and the user id text is shown. If no user is logged in
 * yet, start logs in by device id after the entrance animation. The entities in entitySet slide up
 * together in start, and the cancel button closes the game.
 */
package com.obmebex.lib.gdx.core.ui.dialog.contact;

import app.touch.action.EntityAction;
import app.touch.handler.PlaySoundHandler;
import app.touch.handler.TweenMoveHandler;
import app.input.key.HintSelectionHandler;
import app.plugin.ServiceLocator;
import app.plugin.PaymentService;
import aurelienribon.tweenengine.TweenCallback;
import game.tween.effect.BounceTween;
import aurelienribon.tweenengine.BaseTween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.log.ExceptionLogger;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.ProductCodes;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

import java.util.List;

public class UiDialogContactWorld extends DialogWorld {

    public static final String TAG = "UiDialogContactWorld";
    public static final float MAX_DIM = 0.8f;
    public static final float DURATION_APPEAR = 0.75f;
    public static final float DURATION_EXIT = 0.25f;

    public static final Color COLOR = new Color(0x4a0000ff);

    private UiDialogContactGame game;

    /**
     * Holds the entities moved together by the entrance tween; the frame and the cancel button
     * join it at the end of initialize.
     */
    private EntitySet entitySet;

    private SpriteEntity frame;

    /**
     * These names are copied to the clipboard by the first and the second copy button, in that
     * order.
     */
    private final static String businessAccountName = "Sampleco_Business";
    private final static String appAccountName = "sampleco_app";

    /**
     * @param asset 游戏所有游戏图片资源管理类
     */
    public UiDialogContactWorld(DialogAsset asset) {
        super(asset, GdxConfig.designWidth, GdxConfig.designHeight);
        this.game = (UiDialogContactGame) dialogGame;
    }

    @Override
    public void initialize() {
        super.initialize();

        entitySet = new EntitySet();
        frame = (SpriteEntity) getEntity("frame");

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            // The region is swapped before addCancelButton runs, so the cancel button is placed
            // from the iOS frame's bounds.
            frame.setRegion(asset.getTextureRegion("frame_ios"));

            if (ServiceLocator.users.isLoggedIn()) {
                // Logged-in users get the id text right away; otherwise start logs in after the
                // entrance and adds the text then.
                addUserIdText();
            }
        }

        // Only layouts that define a copy entry, such as the ambassador one, get copy buttons.
        if (getEntity("copy") != null) {
            addCopyButtons();
        }

        addContactText();
        addCancelButton();

        entitySet.addAll(frame, getEntity("cancel"));

        if (ProductCodes.isTvCode(GdxConfig.appId)) {
            // On TV the key handler's only target is the cancel button.
            setInputHandler(new HintSelectionHandler(game, (Entity) getEntity("cancel")));
            ((HintSelectionHandler) getInputHandler()).hideHint();
        }
    }

    @Override
    public void start() {
        resumeUpdates();

        // 设置初始状态
        // 实体，初始位置，目标位置，动画时长
        setDim(0);
        // The set starts one full height below zero and bounces up to where initialize placed it.
        new BounceTween(entitySet)
                // 到达时初始位置
                .moveFrom(entitySet.getX(), -entitySet.getHeight())
                // 离开时初始位置
                .moveTo(entitySet.getX(), entitySet.getY())
                // 动画时长
                .setDuration(DURATION_APPEAR)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int callbackType, BaseTween<?> source) {
                        if (getInputHandler() instanceof HintSelectionHandler) {
                            ((HintSelectionHandler) getInputHandler()).showHint();
                        }

                        // Logging in waits for the entrance animation to finish. The device id
                        // serves as both the account and the nickname.
                        if (Gdx.app.getType() == Application.ApplicationType.iOS && !ServiceLocator.users.isLoggedIn()) {
                            String accountId = ServiceLocator.platform.getDeviceId();

                            ServiceLocator.users.login(accountId, "ios", accountId, new PaymentService.UserCallback() {
                                @Override
                                public void onUserLoaded(UserInfo userInfo) {
                                    // postRunnable runs the text creation on the render thread,
                                    // wherever the login result arrives.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            addUserIdText();
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // On failure the error is only logged, and no id text is
                                    // shown.
                                    ExceptionLogger.log(throwable);
                                }
                            });
                        }
                    }
                })
                .start();

        // The overlay rises to MAX_DIM over the 0.75 s entrance.
        fadeOverlay(MAX_DIM, DURATION_APPEAR);
    }

    private void addUserIdText() {
        // The text shown is the value of users.getLevel(). It is placed 180 left of the world's
        // center and 88 above its middle.
        String userId = String.valueOf(ServiceLocator.users.getLevel());

        TextEntity userIdEntity = new TextEntity(userId, 26, COLOR, Fonts.defaultFont);
        userIdEntity.setX(getWorldWidth() / 2 - 180);
        userIdEntity.setCenterY(getWorldHeight() / 2 + 88);
        addEntity(userIdEntity);
        entitySet.add(userIdEntity);
    }

    private void addContactText() {
        String contact = ServiceLocator.platform.getContactInfo();
        TextEntity contactEntity = new TextEntity(contact, 26, COLOR, Fonts.defaultFont);
        // The contact text sits 200 left of center, at the same height as the user id text.
        contactEntity.setX(getWorldWidth() / 2 - 200);
        contactEntity.setCenterY(getWorldHeight() / 2 + 88);
        addEntity(contactEntity);
        entitySet.add(contactEntity);
    }

    private void addCopyButtons() {
        // Business account
        final SpriteEntity copyButton = (SpriteEntity) getEntity("copy");
        // A press gives tween feedback and plays click_1, then copies the business account name
        // and shows a toast.
        copyButton.addListener(new TweenMoveHandler(copyButton, 0.8f, 0.2f));
        copyButton.addListener(new PlaySoundHandler(null, asset.getSound("click_1")));
        copyButton.addListener(new EntityAction() {
            @Override
            public void act(Entity e) {
                Gdx.app.getClipboard().setContents(businessAccountName);
                ServiceLocator.platform.showToast("已复制到粘贴板");
            }
        });

        // App account
        SpriteEntity copyButton2 = new SpriteEntity(copyButton.getSprite());
        copyButton2.setX(copyButton.getX() - 60);
        copyButton2.setY(copyButton.getY() - 395);
        copyButton2.setZOrder(100);
        addEntity(copyButton2);
        copyButton2.addListener(new TweenMoveHandler(copyButton2, 0.8f, 0.2f));
        copyButton2.addListener(new PlaySoundHandler(null, asset.getSound("click_1")));
        copyButton2.addListener(new EntityAction() {
            @Override
            public void act(Entity e) {
                Gdx.app.getClipboard().setContents(appAccountName);
                ServiceLocator.platform.showToast("已复制到粘贴板");
            }
        });
        // Both copy buttons join entitySet here, so they move with the frame.
        entitySet.addAll(copyButton2, copyButton);
    }

    /**
     * 加入取消按钮
     */
    public void addCancelButton() {
        // 加入关闭按钮
        Entity cancel = (SpriteEntity) getEntity("cancel");
        // The button is centered on the point at the frame's right edge and its y origin, using
        // the frame's bounds at this moment.
        cancel.setCenter(frame.getX() + frame.getWidth(), frame.getY());
        cancel.addListener(new TweenMoveHandler(cancel, 0.8f, 0.2f));
        cancel.addListener(new PlaySoundHandler(null, asset.getSound("click_1")));
        cancel.addListener(new EntityAction() {
            @Override
            public void act(Entity e) {
                game.close();
            }
        });
    }

}
