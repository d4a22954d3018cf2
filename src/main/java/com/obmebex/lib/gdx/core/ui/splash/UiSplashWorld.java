/*
 * Splash world that draws the splash animation over a cleared background and reports start and end
 * to UiSplashGame's listener. initialize places the animation, chooses the background and, on
 * Android, tries to log in a user id kept under legacy storage keys. start runs a background
 * version update, and onLoad calls playSplash. playSplash starts the animation and a sound effect;
 * the end callback of each sets its own flag. A background task calls onStart and then waits until
 * both flags are set before calling onFinish.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import app.audio.ManagedMusic;
import app.audio.MusicTrack;
import app.audio.PlaybackCallback;
import app.plugin.PaymentService;
import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.plugin.TaskRunner;
import app.plugin.WorldRouter;
import app.task.CompletionListener;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.io.persistent.property.PersistentProperty;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lib.gdx.core.update.VersionUpdater;
import com.obmebex.lib.gdx.core.ui.dialog.permission.UiDialogPermissionGame;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

/**
 * 启动时显示splash动画
 */
public class UiSplashWorld extends JadeWorld {

    private static final String TAG = UiSplashWorld.class.getSimpleName();

    /**
     * Written by the animation and sound end callbacks and read by the readiness check in
     * playSplash; both are cleared before playback, so onFinish waits for both ends.
     */
    private boolean animationFinished;
    private boolean sfxFinished;
    /**
     * Cleared in initialize and set only after the permission request made from the dialog
     * handler.
     */
    private boolean splashDone;

    private Color backgroundColor = Color.WHITE;

    /**
     * Consent flags stored under a fixed key and tag, with both flags false in the default value.
     */
    private PersistentProperty<LaunchSetting> launchSetting = new PersistentProperty<>(
            new LaunchSetting(false, false), "persistent_launch_setting", "v2.5.1");

    public SpineAnimationEntity splashAnimation;

    public UiSplashGame splashGame;

    public UiSplashWorld(JadeAsset asset) {
        super(asset, GdxConfig.designWidth, GdxConfig.designHeight);

        // Casts the inherited game reference, so this world must belong to a UiSplashGame, as
        // createWorld arranges.
        splashGame = (UiSplashGame) game;
    }

    /**
     * Only registers a confirm handler on the permission dialog; it does not show the dialog. On
     * confirm, the permission flag is stored first, and half a second later permissions are
     * requested and the splash is marked done.
     */
    private void showPermissionDialog() {
        UiDialogPermissionGame.getInstance().setListener(new UiDialogPermissionGame.PermissionListener() {
            @Override
            public void onConfirm() {
                launchSetting.get().isPermissionAgreed = true;
                // Consent is saved before the delayed request, so it is kept even if the scheduled
                // step never runs.
                launchSetting.save();
                schedule(new Runnable() {
                    @Override
                    public void run() {
                        ServiceLocator.platform.requestPermissions(1003, 1002);
                        splashDone = true;
                    }
                }, 0.5f);
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();

        splashDone = false;

        // 导航至初始页
        if (PluginFactory.create(WorldRouter.class) != null) {
            PluginFactory.create(WorldRouter.class).navigateTo("UiSplashWorld");
        }

        // 初始显示动画
        splashAnimation = (SpineAnimationEntity) getEntity("splash");
        // The animation is centred, stopped and held with setCenterY(1) until playSplash sets 0
        // and plays it.
        splashAnimation.setCenter(getWorldWidth() / 2, getWorldHeight() / 2);
        splashAnimation.stop();
        splashAnimation.setCenterY(1);

        // Only this appId and channel pair gets a custom packed colour; every other build clears
        // to white.
        if (GdxConfig.appId.equals("BBK") && GdxConfig.channel.equals("academy")) {
            backgroundColor = new Color(-1728769);
        } else {
            backgroundColor = Color.WHITE;
        }

        // 兼容旧版的登陆逻辑
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // The user id comes from the first of four legacy keys found, checked in values and
            // then in preferences; only that one key is read.
            if (!ServiceLocator.users.isLoggedIn()) {
                String paymentUser = null;
                if (ServiceLocator.values.has("persistent_payment_user")) {
                    PersistentProperty<String> property = ServiceLocator.values.getValue("persistent_payment_user", PersistentProperty.class);
                    if (property != null) {
                        paymentUser = property.getValue();
                    }
                } else if (ServiceLocator.values.has("persistent_payment_user_v1.0")) {
                    paymentUser = ServiceLocator.values.getValue("persistent_payment_user_v1.0", String.class);
                } else if (ServiceLocator.preferences.has("persistent_payment_user")) {
                    PersistentProperty<String> property = ServiceLocator.preferences.getValue("persistent_payment_user", PersistentProperty.class);
                    if (property != null) {
                        paymentUser = property.getValue();
                    }
                } else if (ServiceLocator.preferences.has("persistent_payment_user_v1.0")) {
                    paymentUser = ServiceLocator.preferences.getValue("persistent_payment_user_v1.0", String.class);
                }

                if (paymentUser != null) {
                    String registerType = "huawei";
                    // Double quotes are removed before the length test.
                    paymentUser = paymentUser.replace("\"", "");

                    // The register type follows the id length: fewer than 11 characters gives
                    // 'namibox', exactly 11 gives 'tel', and longer ids keep the default. For
                    // example, a 13-character id keeps the default type.
                    if (paymentUser.length() < 11) {
                        registerType = "namibox";
                    } else if (paymentUser.length() == 11) {
                        registerType = "tel";
                    } else {
                        registerType = "huawei";
                    }

                    ServiceLocator.users.login(paymentUser, registerType, "", new PaymentService.UserCallback() {
                        @Override
                        public void onUserLoaded(UserInfo paymentUser) {
                            // After login succeeds, the key is removed using the same lookup order
                            // as the read, so the key that supplied the id is the one deleted.
                            // Storage is then reloaded with no listener.
                            if (ServiceLocator.values.has("persistent_payment_user")) {
                                ServiceLocator.values.remove("persistent_payment_user");
                            } else if (ServiceLocator.values.has("persistent_payment_user_v1.0")) {
                                ServiceLocator.values.remove("persistent_payment_user_v1.0");
                            } else if (ServiceLocator.preferences.has("persistent_payment_user")) {
                                ServiceLocator.preferences.remove("persistent_payment_user");
                            } else if (ServiceLocator.preferences.has("persistent_payment_user_v1.0")) {
                                ServiceLocator.preferences.remove("persistent_payment_user_v1.0");
                            }

                            ServiceLocator.storage.load((CompletionListener) null);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                }
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            // ios
        }
    }

    @Override
    public void start() {
        // The version update runs in the background so start returns at once.
        ServiceLocator.taskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                VersionUpdater.updateVersions();
            }
        });
    }

    public void playSplash() {
        final SpineAnimationEntity animation = splashAnimation;

        // Both flags are cleared before playback, so a replay waits for new end events.
        animationFinished = false;
        sfxFinished = false;

        animation.setCenterY(0);
        animation.setAnimation("animation");
        animation.addListener(new AnimationListener() {
            @Override
            public void onEnd(AnimationEntity entity) {
                animationFinished = true;
            }
        });
        animation.play();

        ManagedMusic sfx = getMusic("sfx_splash");
        sfx.setCompletionListener(new PlaybackCallback() {
            @Override
            public void onEnd(MusicTrack track) {
                sfxFinished = true;
            }
        });
        sfx.play();

        // onStart runs on a background thread, so the work passed to switchGame overlaps the
        // splash. runWhen receives a task that is ready only once both the animation and the sound
        // have ended, with 0.05f as its last argument, and onFinish runs after that.
        ServiceLocator.taskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (splashGame.getListener() != null) {
                    splashGame.getListener().onStart();
                }

                TaskRunner.Task task = new TaskRunner.Task() {
                    @Override
                    public boolean checkReady() {
                        return animationFinished && sfxFinished;
                    }
                };

                ServiceLocator.taskRunner.runWhen(task, new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read again here because it can be replaced while the
                        // splash plays.
                        if (splashGame.getListener() != null) {
                            splashGame.getListener().onFinish();
                        }
                    }
                }, 0.05f);
            }
        });
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // The screen is cleared to backgroundColor before super.draw paints the entities on top.
        GL20 gl = Gdx.gl;
        gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        Gdx.gl.glClear(16384);
        super.draw(batch);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // playSplash starts after the base load because it fetches the splash entity's animation
        // and the sfx_splash music.
        playSplash();
    }
}
