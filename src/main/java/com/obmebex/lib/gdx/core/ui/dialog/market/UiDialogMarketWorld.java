/*
 * Runs the market dialog screen. initialize groups the frame, the cancel button and a scroll view
 * into one hidden set, then starts downloading the app list. When the list arrives, and only if
 * the dialog is still showing, it is filtered, reordered and laid out as a three-column table in
 * the scroll view. start shows the set, slides it up from below with a wobble, then fades in the
 * dimmer and scales up the cancel button. The cancel button closes the game and calls its cancel
 * callback.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import app.plugin.PluginFactory;
import app.touch.action.EntityAction;
import app.tween.action.Action;
import app.tween.action.WobbleAction;
import game.tween.value.FloatHolder;
import app.util.ListUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.jade.JadeEntityBuilder;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketData;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketManager;
import com.obmebex.lib.gdx.core.ui.dialog.market.entity.UiDialogMarketEntity;

import java.util.ArrayList;
import java.util.List;
import app.tween.accessor.EntityAccessor;
import app.tween.accessor.FloatHolderAccessor;

public class UiDialogMarketWorld extends DialogWorld {

    /**
     * Typed view of the base world's game; the cast assumes this world belongs to a
     * UiDialogMarketGame, whose createWorld builds it.
     */
    public UiDialogMarketGame game = (UiDialogMarketGame) super.game;

    /**
     * Seconds the dimmer takes to fade in and the value it ends at; start creates the dimmer at 0.
     */
    public static final float DURATION_DIM = 1;
    public static final float MAX_DIM = 0.6f;

    public static final float TABLE_LAYOUT_MARGIN_ROW = 18f;
    public static final float TABLE_LAYOUT_MARGIN_COLUMN = 40f;
    static final int COLUMN_COUNT = 3;
    static final String TAG = UiDialogMarketWorld.class.getSimpleName();
    private ScrollView scrollView;

    public EntitySet entitySet;
    public FloatHolder dimmer;
    public BitmapFontCache text;
    public ButtonEntity cancelButton;

    public UiDialogMarketWorld(DialogAsset asset) {
        super(asset, GdxConfig.designWidth, GdxConfig.designHeight);
    }

    @Override
    public void initialize() {
        super.initialize();
        loadSound("click_1");

        // Every entity added to this set is hidden, shown and slid as one group, starting from the
        // frame entity.
        entitySet = new EntitySet(findEntity("frame"));

        initCancelButton();
        initScrollView();

        entitySet.setVisibility(Entity.INVISIBLE);
    }

    private void initScrollView() {
        scrollView = new ScrollView();
        scrollView.setPosition(getOffsetX() + 190f, getOffsetY() + 111f);
        scrollView.setLayoutGravity(51);
        scrollView.setLayoutWidth(getWorldWidth());
        scrollView.setLayoutHeight((int) (getWorldHeight() - scrollView.getY()));
        scrollView.setLayoutGravity(17);
        addEntity(scrollView);
        entitySet.add(scrollView);

        // loadMoreApps tries the app-specific list and then the default list, so onFailed here
        // runs only after both fail, leaving the scroll view as it is.
        MarketManager marketManager = new MarketManager();
        marketManager.loadMoreApps(new MarketManager.LoadListener() {
            @Override
            public void onLoaded(final List<MarketData> apps) {
                // Gdx.app.postRunnable moves the table building onto the render thread, and the
                // isShowing check drops a result that arrives after the dialog was closed.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (UiDialogMarketGame.getInstance().isShowing()) {
                            showMarketApps(apps);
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
     * Builds one UiDialogMarketEntity per remaining app and lays them out with COLUMN_COUNT
     * columns. Any earlier table is removed before the new one is added, then the world refreshes.
     */
    private void showMarketApps(List<MarketData> apps) {
        List<MarketData> filterdApps = filterApps(apps);
        List<MarketData> installedMovedApps = moveInstalledToEnd(filterdApps);
        List<Entity> entities = new ArrayList<>();
        for (MarketData app : installedMovedApps) {
            UiDialogMarketEntity entity = new UiDialogMarketEntity(app);
            entities.add(entity);
        }
        TableLayout tableLayout = new JadeEntityBuilder().createTableLayout(entities, COLUMN_COUNT,
                TABLE_LAYOUT_MARGIN_ROW, TABLE_LAYOUT_MARGIN_COLUMN);
        scrollView.removeAllChildren();
        scrollView.addChild(tableLayout);
        refresh();
    }

    /**
     * 将已安装过的应用挪到列表末尾
     */
    private List<MarketData> moveInstalledToEnd(List<MarketData> apps) {
        // Reorders only on Android with a share plugin present; elsewhere the list comes back
        // unchanged. Each group keeps its original order, e.g. A (installed), B, C becomes B, C,
        // A.
        if (PluginFactory.getSharePlugin() != null && Gdx.app.getType() == Application.ApplicationType.Android) {
            List<MarketData> unInstalledApps = new ArrayList<>();
            List<MarketData> installedApps = new ArrayList<>();
            for (MarketData app : apps) {
                String identifier = app.getAndroidAppId();
                if (PluginFactory.getSharePlugin().isInstalled(identifier)) {
                    installedApps.add(app);
                    continue;
                }
                unInstalledApps.add(app);
            }
            unInstalledApps.addAll(installedApps);
            return unInstalledApps;
        }
        return apps;
    }

    private static final int MAX_APPS = 6;

    /**
     * 去除当前模块; Android 上 VIO/VIK 时显示数量<=6
     */
    private List<MarketData> filterApps(List<MarketData> apps) {
        List<MarketData> filteredApps = new ArrayList<>();
        // Drops each entry whose module equals the analytics channel; getModule must be non-null
        // for equals to work.
        String currModule = PluginFactory.getAnalyticsPlugin().getChannel();
        for (MarketData data : apps) {
            if (!data.getModule().equals(currModule)) {
                filteredApps.add(data);
            }
        }

        // Only for the VIO and VIK app ids on Android is the list cut down, via
        // ListUtils.sampleDistinct with MAX_APPS.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            boolean isTestAggregation = (GdxConfig.appId.equals("VIO") || GdxConfig.appId.equals("VIK"));
            if (isTestAggregation && apps.size() > MAX_APPS) {
                List<MarketData> sampleApps = ListUtils.sampleDistinct(filteredApps, MAX_APPS);
                return sampleApps;
            }
        }
        return filteredApps;
    }

    private void initCancelButton() {
        // If the scene's cancel entity is not a ButtonEntity, this cast throws.
        cancelButton = (ButtonEntity) findEntity("cancel");
        entitySet.add(cancelButton);

        cancelButton.pressAnimate(0.8f, 0.2f);
        cancelButton.addListener(new EntityAction() {
            @Override
            public void act(Entity entity) {
                playSound("click_1");
                // The dialog is closed before onCancel runs; the callback is optional.
                game.close();

                if (game.getCallback() != null) {
                    game.getCallback().onCancel();
                }
            }
        });
    }

    @Override
    public void start() {
        resumeUpdates();

        //显示从下至上滑入窗口的启动动画
        dimmer = new FloatHolder(0f);
        // Shown again (initialize hid it); setY below moves it off screen before the next frame
        // is drawn.
        entitySet.setVisibility(Entity.VISIBLE);

        // Placing the set at minus its height puts it just below the bottom edge, and the wobble
        // covers ylast - y. Example: height 400 and ylast 100 give y -400 and a travel of 500.
        float height = entitySet.getHeight();
        float ylast = entitySet.getY();
        float y = -1f * height;
        entitySet.setY(y);
        Action wobbleAction = new WobbleAction(ylast - y, 30, 0.15f).setDuration(0.75f);
        // The dim fade and the button scale-up start only after the slide-in finishes.
        entitySet.startTween(wobbleAction).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                Tween.to(dimmer, FloatHolderAccessor.VALUE, DURATION_DIM).target(MAX_DIM).start(getTweenManager());
                Timeline t = Timeline.createParallel();
                t.push(Tween.to(cancelButton, EntityAccessor.SCALE, 0.2f).target(1));
                t.start(getTweenManager());
            }
        });

    }

}
