/*
 * Builds one tile of the market dialog. The tile shows a centred icon, loaded asynchronously from
 * the data's image path for the current platform, and an installed badge on top when the app is
 * found to be installed. The world and asset come from the market game instance, so that game must
 * exist before a tile is built. Tapping the icon runs a move tween and, after a 0.2 second delay
 * posted to the world, launches the app or opens a store page chosen by platform.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market.entity;

import app.plugin.AnalyticsPlugin;
import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.sprite.async.AsyncSprite;
import app.input.touch.TouchListener;
import app.touch.action.ProximityAction;
import app.touch.handler.TweenMoveHandler;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.lib.gdx.core.ui.dialog.market.UiDialogMarketAsset;
import com.obmebex.lib.gdx.core.ui.dialog.market.UiDialogMarketGame;
import com.obmebex.lib.gdx.core.ui.dialog.market.UiDialogMarketWorld;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketData;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketManager;

public class UiDialogMarketEntity extends FrameLayout {

	public static final String TAG = "UiDialogMarketEntity";

	public static final int IMAGE_WIDTH = 246;
	public static final int IMAGE_HEIGHT = 272;

	private UiDialogMarketWorld world;
	private UiDialogMarketAsset asset;

	private AsyncSprite netIcon;
	private SpriteEntity iconEntity;

	private AsyncSprite netInstalled;
	private SpriteEntity installedEntity;
	private boolean isAppInstalled;

	public UiDialogMarketEntity(final MarketData data) {
		this.world = UiDialogMarketGame.getInstance().getWorld();
		this.asset = UiDialogMarketGame.getInstance().getAsset();
		// Stays false unless the check below runs and succeeds. The check runs only on Android,
		// only when an analytics plugin can be created and only when a share plugin exists. The
		// result is fixed at construction and reused on every tap.
		this.isAppInstalled = false;

		if (PluginFactory.create(AnalyticsPlugin.class) != null) {
			switch (Gdx.app.getType()) {
				case Android:
					String appId = data.getAndroidAppId();
					isAppInstalled = PluginFactory.getSharePlugin() != null && PluginFactory.getSharePlugin().isInstalled(appId);
					break;
			}
		}

		// A transparent sprite of the image size is handed to the async sprite, so the entity has
		// the image dimensions from the start.
		Sprite empty = new Sprite(new TextureRegion(asset.getTransparentTexture(), IMAGE_WIDTH, IMAGE_HEIGHT));

		String iconPath = data.getImagePath(Gdx.app.getType());

		netIcon = new AsyncSprite(asset, iconPath, empty);
		iconEntity = new SpriteEntity(netIcon);
		iconEntity.setLayoutGravity(17);
		addChild(iconEntity);

		// The badge is added after the icon, so it is stacked above it, and it gets no listeners
		// of its own.
		if (isAppInstalled) {

			Sprite inert = new Sprite(new TextureRegion(asset.getTransparentTexture(), IMAGE_WIDTH, IMAGE_HEIGHT));

			String installedIcon = MarketManager.INSTALLED_ICON_PATH;

			netInstalled = new AsyncSprite(asset, installedIcon, inert);
			installedEntity = new SpriteEntity(netInstalled);
			installedEntity.setLayoutGravity(17);
			addChild(installedEntity);
		}

		iconEntity.addListener(new TweenMoveHandler(iconEntity, 0.8f, 0.2f));

		iconEntity.addListener((TouchListener) new ProximityAction() {
			@Override
			public void act(Entity entity) {
				world.postDelayed(new Runnable() {
					@Override
					public void run() {

						if (PluginFactory.create(AnalyticsPlugin.class) != null) {
							switch (Gdx.app.getType()) {
								case Android:

									String appId = data.getAndroidAppId();

									if (isAppInstalled) {
										ServiceLocator.appLauncher.launchApp(appId, 0);
									} else {
										// App ids other than HUI and HUI2 open the store page by
										// app id alone. Those two also pass the IAD and deeplink
										// values from the data.
										if (GdxConfig.appId.equals("HUI") == false && GdxConfig.appId.equals("HUI2") == false) {
											ServiceLocator.appLauncher.openStorePage(appId);
										} else {
											ServiceLocator.appLauncher.openStorePage(appId, data.getHuaweiIAD(), data.getHuaweiDeeplink());
										}
									}

									break;
								// iOS opens the store by the Apple id and Desktop by the Android
								// app id; any other application type does nothing.
								case iOS:

									String url = data.getIosAppleId();
									ServiceLocator.appLauncher.openStorePage(url);

									break;
								case Desktop:

									appId = data.getAndroidAppId();
									ServiceLocator.appLauncher.openStorePage(appId);

									break;
							}
						}
					}
				}, 0.2f);
			}
		});
	}

}
