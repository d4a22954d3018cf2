/*
 * Picks one app from a remote promotion list and shows it as a tappable wings animation in the
 * world. fetch() loads the list, and pickBest drops the build's own channel module, installed
 * Android packages and purchased modules before choosing one survivor at random. showWings runs on
 * the render thread; it adds the Spine entity to the back layer, starts loading the promotion
 * image and polls every 0.1 s until the image is ready. It then swaps the image into the "att"
 * attachment and starts the idle loop 1.5 s later. Touching plays "click", and the proximity
 * action opens the store page 0.33 s later.
 */
package com.obmebex.lib.gdx.core.market;

import app.plugin.AnalyticsPlugin;
import app.plugin.PaymentService;
import app.plugin.ServiceLocator;
import app.plugin.base.BaseIapProductPlugin;
import app.sprite.async.AsyncSprite;
import app.task2.RepeatTimer;
import app.input.touch.TouchListener;
import app.touch.action.ProximityAction;
import app.touch.handler.TouchHandler;
import app.util.RandomUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.log.ExceptionLogger;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketData;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品推广
 */
public class MarketPromotion {

    /**
     * Package-private; used for scheduling and for the back layer that holds the wings.
     */
    JadeWorld world;
    private JadeAsset asset;
    /**
     * Kept in a field so the polling task can stop itself once the image has loaded.
     */
    private RepeatTimer animationTimer;
    private SpineAnimationEntity wingsEntity;

    public MarketPromotion(JadeGame game) {
        this.world = game.getWorld();
        this.asset = game.getAsset();
    }

    // 下载可用APP列表
    public void fetch() {
        // Returns at once on iOS, so nothing is fetched or shown there.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            return;
        }
        new MarketManager().loadHomeApps(new MarketManager.LoadListener() {
            @Override
            public void onLoaded(List<MarketData> appList) {
                // The chosen entry is passed to the render thread through postRunnable, because
                // showWings creates and attaches entities.
                final MarketData data = pickBest(appList);
                if (data != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            showWings(data);
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
                // On failure the error is only logged and no wings appear.
                ExceptionLogger.log(new Throwable("fail to fetch market data"));
            }
        });
    }

    public SpineAsset getWingsAnimation() {
        return asset.loadSpineAnimation("core/ui/homeapps/wings.skel");
    }

    // 过滤当前APP、已安装APP及已购买模块
    private List<MarketData> filterInstalled(List<MarketData> appList) {
        // Removals go to this copy, since removing from appList while iterating over it would
        // throw ConcurrentModificationException.
        List<MarketData> newList = new ArrayList<MarketData>();
        newList.addAll(appList);
        for (MarketData info : appList) {
            String id = info.getModule();
            String packageName = info.getAndroidAppId();

            AnalyticsPlugin settings = ServiceLocator.appLauncher;
            // Drops this app, whose module is the build's channel.
            if (settings != null && id.equals(settings.getChannel())) {
                newList.remove(info);
                continue;
            }

            // An installed-package check is done only on Android, and only when the platform service
            // exists.
            if (ServiceLocator.platform != null && Gdx.app.getType() == Application.ApplicationType.Android && ServiceLocator.platform.isInstalled(packageName)) {
                newList.remove(info);
                continue;
            }

            // 模块已购买 不能推荐
            PaymentService resources = ServiceLocator.users;
            // Purchased modules are filtered out only when the purchase service is an IAP plugin
            // and the user is logged in.
            if (resources != null && (ServiceLocator.storage instanceof BaseIapProductPlugin) && resources.isLoggedIn()) {
                // The first purchased product whose module id matches removes the entry, then the
                // inner loop stops.
                for (ProductInfo product : ((BaseIapProductPlugin) ServiceLocator.storage).getPurchasedProducts()) {
                    if (product.isPurchased() && product.getModuleId().equals(id)) {
                        newList.remove(info);
                        break;
                    }
                }
            }
        }
        return newList;
    }

    // 从可用列表中随机挑选APP
    private MarketData pickBest(List<MarketData> appList) {
        // A null list gives null, so fetch shows nothing.
        if (appList == null) {
            return null;
        }
        appList = filterInstalled(appList);
        if (!appList.isEmpty()) {
            // Returns one random survivor; when all are filtered out, null is returned instead.
            return RandomUtils.randomElement(appList);
        }
        return null;
    }

    // 打开指定的APP
    private void openMarket(MarketData data) {
        if (data == null) {
            ExceptionLogger.log(new Throwable("market data cannot be null"));
            return;
        }
        // Without an app launcher no store page can be opened, so this returns quietly.
        if (ServiceLocator.appLauncher == null) {
            return;
        }

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            String value = data.getAndroidAppId();
            if (value == null) {
                return;
            }

            // For the app ids "HUI" and "HUI2" the overload with the data's ad id and deep link is
            // used; other ids pass only the package id.
            if (GdxConfig.appId.equals("HUI") || GdxConfig.appId.equals("HUI2")) {
                String adId = data.getHuaweiIAD();
                String deepLink = data.getHuaweiDeeplink();
                // appLauncher has been checked for null above, as in filterInstalled.
                ServiceLocator.appLauncher.openStorePage(value, adId, deepLink);
            } else {
                ServiceLocator.appLauncher.openStorePage(value);
            }
        }
        else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            String value = data.getIosAppleId();
            if (value != null) {
                ServiceLocator.appLauncher.openStorePage(value);
            }
        }
        else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // Desktop reuses the Android package id.
            String value = data.getAndroidAppId();
            if (value != null) {
                ServiceLocator.appLauncher.openStorePage(value);
            }
        }
    }

    private void showWings(final MarketData data) {
        wingsEntity = new SpineAnimationEntity(getWingsAnimation());
        // Starts with center Y 1 and is switched to 0 just before the idle animation plays.
        wingsEntity.setCenterY(1);
        // Placed at the middle of the world, for example at (400, 240) in an 800 by 480 world.
        wingsEntity.setPosition(world.getWorldWidth() / 2.0f, world.getWorldHeight() / 2.0f);
        wingsEntity.addListener(new TouchHandler() {

            @Override
            public void onPress(Entity entity, int pointer, float x, float y) {
                wingsEntity.queueAnimation("click", false);
            }

            @Override
            public void onRelease(Entity entity, int pointer, float x, float y) {
            }
        });
        // The cast selects the TouchListener overload of addListener for the ProximityAction.
        wingsEntity.addListener((TouchListener) new ProximityAction() {

            @Override
            public void act(Entity entity) {
                world.schedule(new Runnable() {
                    @Override
                    public void run() {
                        openMarket(data);
                    }
                }, 0.33f);
            }
        });
        world.getBackLayer().addChild(wingsEntity);

        // 异步加载推广图片
        final AsyncSprite sprite = new AsyncSprite(asset, data.getHomeImagePath(Gdx.app.getType()));
        sprite.draw((com.badlogic.gdx.graphics.g2d.Batch) null);

        // 加载结束后更换对应贴图
        animationTimer = world.schedule(new Runnable() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (sprite.getState() == 201) {
                            // Stopped before the attachment is set, so later ticks cannot reattach
                            // the image or schedule the animation again.
                            animationTimer.stop();

                            wingsEntity.setAttachmentRegion("att", "att", sprite);

                            // 播放动画
                            world.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    wingsEntity.setCenterY(0);
                                    playWings(wingsEntity);
                                }
                            }, 1.5f);
                        }
                    }
                });
            }
        }, 0.f, 0.1f, Integer.MAX_VALUE);
    }

    /**
     * Loops the "idle" animation with a gap between repeats and starts playback.
     */
    public void playWings(SpineAnimationEntity entity) {
        entity.setAnimation("idle", true);
        // The idle loop waits 5 s between repeats.
        entity.setLoopGap(5.0f);
        entity.play();
    }

}
