/*
 * Shows a scrollable "more apps" screen with a back button and looping background music.
 * initialize adds an empty scroll view and asks MarketManager for the app list. When the list
 * arrives, showApps runs on the render thread. It moves installed apps last, drops the app
 * matching this build's channel, and caps the list at six for two app ids. It then lays each
 * category out as a title image above a four-column table. Each entry is an AppEntity: it loads
 * its icon, and an installed badge when needed, from the network, scales in once they load, and on
 * touch launches the app or opens a store page.
 */
package com.obmebex.lib.gdx.core.ui.moreapps;

import aurelienribon.tweenengine.Tween;

import app.audio.ManagedMusic;
import app.plugin.AnalyticsPlugin;
import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.sprite.async.AsyncSprite;
import app.input.touch.TouchListener;
import app.touch.action.ProximityAction;
import app.touch.handler.TweenMoveHandler;
import app.util.ListUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeEntityBuilder;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.gdx.widget.VerticalLayout;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketData;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketManager;

import java.util.ArrayList;
import java.util.List;
import app.tween.accessor.EntityAccessor;

public class UiMoreappsWorld extends JadeWorld {

    /**
     * The column margin is also reused as each table's top margin in createAppTable.
     */
    public static final float TABLE_LAYOUT_MARGIN_COLUMN = 50;
    public static final float TABLE_LAYOUT_MARGIN_ROW = 18;
    static final int APPS_PER_ROW = 4;

    private ScrollView scrollView;

    /**
     * This order sets both the order of sections on screen and the priority used when capping the
     * list to six apps.
     */
    private static final String[] CATEGORIES = new String[] { "ai", "course", "other" };

    /**
     * 返回按钮
     */
    private SpriteEntity backButton;

    public UiMoreappsWorld(JadeAsset asset) {
        super(asset);
    }

    /**
     * The scroll view is added before loading starts, so showApps always has a container to fill.
     * onFailed does nothing, so on failure the screen stays empty apart from the back button.
     */
    private void loadMarketApps() {
        scrollView = new ScrollView();
        scrollView.setY(0);
        scrollView.setLayoutWidth(getWorldWidth());
        // With y at 0 the height is the full world height.
        scrollView.setLayoutHeight((int) (getWorldHeight() - scrollView.getY()));
        scrollView.setLayoutGravity(17);
        addEntity((Entity) scrollView);

        MarketManager marketManager = new MarketManager();
        marketManager.loadMoreApps(new MarketManager.LoadListener() {
            @Override
            public void onLoaded(final List<MarketData> apps) {
                // onLoaded may run off the render thread; postRunnable moves entity creation onto
                // it.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Results that arrive after the game has stopped are dropped. If the weak
                        // reference was cleared, getInstance builds a fresh game that is not
                        // running, so the apps are not shown in that case either.
                        if (UiMoreappsGame.getInstance().isRunning()) {
                            showApps(apps);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * The button sits on the back layer, 10 units from the left. It is 15 units up on iOS and 10
     * units up elsewhere.
     */
    private void addBackButton() {
        backButton = new SpriteEntity(asset.getTextureRegion("back"));
        backButton.setName("back");
        getBackLayer().addChild(backButton);

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            backButton.setPosition(10f, 15f);
        } else {
            backButton.setPosition(10f, 10f);
        }

        // The circle is built from the current centre, so it has to follow setPosition. Its radius
        // is half the sprite width.
        backButton.setTouchBounds(new Circle(backButton.getCenterX(),
                backButton.getCenterY(), backButton.getWidth() / 2));

        backButton.addListener(new TweenMoveHandler(backButton, 0.85f, 0.2f));

        backButton.addListener((TouchListener) new ProximityAction() {
            @Override
            public void act(Entity entity) {
                // The click sound plays at once, while closing the game waits 0.2 seconds.
                UiMoreappsWorld.this.playSound("click_1");
                UiMoreappsWorld.this.schedule(new Runnable() {
                    @Override
                    public void run() {
                        GameLauncher.getInstance().closeTopGame();
                    }
                }, 0.2f);
            }
        });
    }

    private Entity createTitle(String category) {
        // The texture key is built from the category, for example "title_ai". The top margin of 40
        // separates the title from the section above it.
        Entity children = new SpriteEntity(asset.getTextureRegion("title_" + category));
        children.setMarginTop(40);
        return children;
    }

    @Override
    public void initialize() {
        super.initialize();

        // The scroll view is added before the back button.
        loadMarketApps();
        addBackButton();
    }

    @Override
    public void start() {
        super.start();
        playBgm();
    }

    /**
     * Loops the "bgm" track at 0.7 volume; start calls it after super.start().
     */
    public void playBgm() {
        ManagedMusic bgm = asset.getMusic("bgm");
        bgm.setLooping(true);
        bgm.setVolume(0.7f);
        bgm.play();
    }

    /** 将已安装的app排序至队列的最后面 */
    private static List<MarketData> sortInstalledLast(List<MarketData> marketApps) {
        // Outside Android, or when no share plugin exists, the same list is returned unchanged.
        // Otherwise the result is a stable partition: [A installed, B, C installed] becomes [B, A,
        // C].
        if (PluginFactory.getSharePlugin() != null && Gdx.app.getType() == Application.ApplicationType.Android) {
            List<MarketData> notInstalled = new ArrayList<MarketData>();
            List<MarketData> installed = new ArrayList<MarketData>();
            for (MarketData marketData : marketApps) {
                String appid = marketData.getAndroidAppId();
                if (PluginFactory.getSharePlugin().isInstalled(appid)) {
                    // 用户已安装该程序
                    installed.add(marketData);
                } else {
                    notInstalled.add(marketData);
                }
            }
            notInstalled.addAll(installed);
            return notInstalled;
        }
        return marketApps;
    }

    /**
     * Builds the whole list view from scratch each time it is called. Steps run in order: sort
     * installed apps last, filter out this channel, cap to six where the app id requires it, then
     * group by category into the layout.
     */
    private void showApps(List<MarketData> apps) {
        // 将已安装的放在后面
        apps = sortInstalledLast(apps);

        // 获取渠道号, 用于去除同自己一样的channel
        final String channel = GdxConfig.channel;

        // 将app转换为entity形式方便展示
        List<AppEntity> appEntities = new ArrayList<AppEntity>();

        // Each app whose module equals GdxConfig.channel is skipped.
        for (MarketData appData : apps) {

            if (appData.getModule().equals(channel)) {
                continue;
            }

            // Each constructor call starts its own load polling and scale-in schedule, including
            // for entities later left out by the six-item cap.
            AppEntity appEntity = new AppEntity(appData, this);
            appEntities.add(appEntity);
        }

        // 分类并展示
        List<AppEntity> finalEntities;
        // For app ids VIO and VIK, the categories fill up to six slots in CATEGORIES order. A
        // category that fits is added whole; otherwise ListUtils.sampleDistinct supplies the
        // number of remaining slots. Example: 4 ai, 5 course and 2 other give 4 ai and 2 sampled
        // course, and "other" is skipped because six are already taken.
        if (GdxConfig.appId.equals("VIO") || GdxConfig.appId.equals("VIK")) {
            finalEntities = new ArrayList<AppEntity>();

            // 按分类依次添加, 最多 6 项
            List<AppEntity> aiEntities = filterByCategory(appEntities, CATEGORIES[0]);
            if (finalEntities.size() < 6) {
                if (finalEntities.size() + aiEntities.size() <= 6) {
                    finalEntities.addAll(aiEntities);
                } else {
                    finalEntities.addAll(ListUtils.sampleDistinct(aiEntities, 6 - finalEntities.size()));
                }
            }

            List<AppEntity> courseEntities = filterByCategory(appEntities, CATEGORIES[1]);
            if (finalEntities.size() < 6) {
                if (finalEntities.size() + courseEntities.size() <= 6) {
                    finalEntities.addAll(courseEntities);
                } else {
                    finalEntities.addAll(ListUtils.sampleDistinct(courseEntities, 6 - finalEntities.size()));
                }
            }

            List<AppEntity> otherEntities = filterByCategory(appEntities, CATEGORIES[2]);
            if (finalEntities.size() < 6) {
                if (finalEntities.size() + otherEntities.size() <= 6) {
                    finalEntities.addAll(otherEntities);
                } else {
                    finalEntities.addAll(ListUtils.sampleDistinct(otherEntities, 6 - finalEntities.size()));
                }
            }
        } else {
            // All other app ids show every remaining app with no cap.
            finalEntities = appEntities;
        }

        VerticalLayout verticalLayout = new VerticalLayout();
        verticalLayout.setLayoutGravity(49);

        // Categories with no apps get no title. Apps whose category matches none of the three
        // entries are never shown.
        for (String category : CATEGORIES) {
            List<AppEntity> filtered = filterByCategory(finalEntities, category);
            if (filtered.size() == 0) {
                continue;
            }
            verticalLayout.addChild(createTitle(category));
            verticalLayout.addChild(createAppTable(filtered));
            refresh();
        }

        // Clearing first means a repeated load replaces the previous layout instead of adding to
        // it.
        scrollView.removeAllChildren();
        scrollView.addChild(verticalLayout);
        refresh();
        // Centred horizontally at half the world width.
        scrollView.setCenterX(getWorldWidth() / 2);

    }

    /**
     * Passes APPS_PER_ROW (four per row) to JadeEntityBuilder, with 18 as the row margin and 50 as
     * the column margin.
     */
    private TableLayout createAppTable(List<AppEntity> filtered) {
        TableLayout table = (new JadeEntityBuilder()).createTableLayout(filtered, APPS_PER_ROW, TABLE_LAYOUT_MARGIN_ROW,
            TABLE_LAYOUT_MARGIN_COLUMN);
        // The top margin reuses the column margin value of 50.
        table.setMarginTop(TABLE_LAYOUT_MARGIN_COLUMN);
        table.setLayoutGravity(3);
        return table;
    }

    /**
     * One app tile. A frame holds the network icon and, for installed apps, a badge on top of it.
     * The tile starts at scale 0 and grows to full size once its images have loaded.
     */
    private class AppEntity extends FrameLayout {

        /**
         * Size of the transparent placeholder region given to each AsyncSprite.
         */
        public static final int IMAGE_WIDTH = 246;
        public static final int IMAGE_HEIGHT = 272;
        public static final String TAG = "AppEntity";
        private SpriteEntity iconEntity;
        private AsyncSprite netIcon;
        private SpriteEntity installedEntity;
        private AsyncSprite netInstalled;
        private MarketData appData;
        private boolean isAppInstalled;
        private boolean isTransitionAnimationStarted = false;

        /**
         * isAppInstalled stays false unless an analytics plugin can be created, the platform is
         * Android, and the share plugin reports the package as installed. The flag is read once
         * here and is not checked again on touch.
         */
        public AppEntity(final MarketData appData, final JadeWorld world) {
            this.appData = appData;
            isAppInstalled = false;
            if (PluginFactory.create(AnalyticsPlugin.class) != null) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    String androidPackageName = appData.getAndroidAppId();
                    if (PluginFactory.getSharePlugin() != null
                            && PluginFactory.getSharePlugin().isInstalled(androidPackageName)) {
                        // 用户已安装该程序
                        isAppInstalled = true;
                    }
                }
            }
            // 图标
            Sprite iconSprite = new Sprite(new TextureRegion(asset.getTransparentTexture(), IMAGE_WIDTH, IMAGE_HEIGHT));
            // The icon path depends on the platform type.
            String iconPath = appData.getImagePath(Gdx.app.getType());
            netIcon = new AsyncSprite(asset, iconPath, iconSprite);
            iconEntity = new SpriteEntity(netIcon);
            iconEntity.setLayoutGravity(17);
            addChild(iconEntity);

            // 已安装标记
            if (isAppInstalled) {
                // The badge is built only for installed apps, so netInstalled and installedEntity
                // stay null otherwise. Later code touches them only when isAppInstalled is true.
                Sprite installedSprite = new Sprite(new TextureRegion(asset.getTransparentTexture(), IMAGE_WIDTH, IMAGE_HEIGHT));
                String installedPath = MarketManager.INSTALLED_ICON_PATH;
                netInstalled = new AsyncSprite(asset, installedPath, installedSprite);
                installedEntity = new SpriteEntity(netInstalled);
                installedEntity.setLayoutGravity(17);
                addChild(installedEntity);
            }

            // Touch listeners
            iconEntity.addListener(new TweenMoveHandler(iconEntity, 0.8f, 0.2f));

            if (isAppInstalled) {
                // This handler is attached to the icon but moves the badge, so touching the icon
                // animates both together.
                iconEntity.addListener(new TweenMoveHandler(installedEntity, 0.8f, 0.2f));
            }

            // The action runs 0.4 seconds after a touch and only when an analytics plugin can be
            // created. On Android an installed app is launched and a missing one opens its store
            // page. On iOS the Apple id is used, and on Desktop the Android id. Other platforms do
            // nothing.
            iconEntity.addListener((TouchListener) new ProximityAction() {
                @Override
                public void act(Entity entity) {
                    world.schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (PluginFactory.create(AnalyticsPlugin.class) != null) {
                                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                                    String androidPackageName = appData.getAndroidAppId();
                                    if (isAppInstalled) {
                                        ServiceLocator.appLauncher.launchApp(androidPackageName, 0);
                                    } else {
                                        // HUI and HUI2 builds also pass the Huawei IAD and
                                        // deeplink values to the store page.
                                        if (GdxConfig.appId.equals("HUI") ||
                                                GdxConfig.appId.equals("HUI2")) {
                                            ServiceLocator.appLauncher.openStorePage(androidPackageName, appData.getHuaweiIAD(), appData.getHuaweiDeeplink());
                                        } else {
                                            ServiceLocator.appLauncher.openStorePage(androidPackageName);
                                        }
                                    }

                                } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                                    String appleAppId = appData.getIosAppleId();
                                    ServiceLocator.appLauncher.openStorePage(appleAppId);

                                } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                    String androidPackageName = appData.getAndroidAppId();
                                    ServiceLocator.appLauncher.openStorePage(androidPackageName);
                                }
                            }

                        }
                    }, 0.4f);

                }
            });

            // start animation
            setScale(0);
            // Polls every 0.05 seconds from the start. The first time all needed images are
            // loaded, it tweens the scale from 0 to 1 over 0.4 seconds. The flag keeps later runs
            // from starting the tween again.
            UiMoreappsWorld.this.schedule(new Runnable() {
                @Override public void run() {
                    if (areImagesLoaded() && !isTransitionAnimationStarted) {
                        isTransitionAnimationStarted = true;
                        // 出现
                        Tween.to(AppEntity.this, EntityAccessor.SCALE, 0.4f)
                                .target(1f).start(world.getTweenManager());
                    }
                }
            }, 0, 0.05f);
        }

        /**
         * An installed app waits for both the badge and the icon; any other app waits only for the
         * icon.
         */
        private boolean areImagesLoaded() {

            if (isAppInstalled) {
                return netInstalled.isLoaded() && netIcon.isLoaded();
            } else {
                return netIcon.isLoaded();
            }
        }
    }

    /**
     * Returns a new list in the input order, keeping apps whose category equals the given string
     * exactly, so case matters.
     */
    private static List<AppEntity> filterByCategory(List<AppEntity> apps, String category) {
        List<AppEntity> targetApps = new ArrayList<AppEntity>();
        for (AppEntity app : apps) {
            if (app.appData.getCategory().equals(category)) {
                targetApps.add(app);
            }
        }
        return targetApps;
    }

}
