/*
 * Extends the game's asset holder with a localized message bundle. The bundle is loaded once in
 * the constructor through the launcher's asset manager, using the display locale. Loading is
 * skipped when there is no launcher or no internal bundle file, which leaves the bundle null. The
 * text lookups read from that bundle by key.
 */
package com.obmebex.lib.gdx.core.rad;

import app.asset.FileResolvers;
import app.asset.GameAssetManager;
import app.locale.LocaleManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.utils.I18NBundle;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 游戏资源管理
 */
public class RadAsset extends JadeAsset {

	static final String TAG = "RadAsset";

	private I18NBundle bundle;

	// 多语言包路径定义在Config上是否会合适?
	private String bundlePath = "i18n/bundle";

	public RadAsset(JadeGame<?, ?> game) {
		this(game, Files.FileType.Local);
	}

	public RadAsset(JadeGame<?, ?> game, Files.FileType fileType) {
		super(game, fileType);

		initBundle();
	}

	private void initBundle() {
		// The locale is applied on every call, before the early returns below.
		getAssetManager().setLocale(LocaleManager.getDisplayLocale());

		if (bundle != null)
			return;

		GameLauncher gameLauncher = GameLauncher.getInstance();
		if (gameLauncher == null)
			return;

		// 多语言包文件存在时才加载
		if (!FileResolvers.exists(FileResolvers.getHandle(bundlePath, Files.FileType.Internal)))
			return;

		GameAssetManager assetManager = gameLauncher.getAssetManager();
		assetManager.load(bundlePath, I18NBundle.class,
						new I18NBundleLoader.I18NBundleParameter(LocaleManager.getDisplayLocale()));
		// finish blocks until queued assets are loaded, so getAsset can return the bundle right
		// away.
		assetManager.finish();

		bundle = (I18NBundle) assetManager.getAsset(bundlePath);
	}

	public String getBundlePath() {
		return bundlePath;
	}

	/**
	 * The bundle is loaded only in the constructor, so changing the path afterwards does not
	 * reload it.
	 */
	public void setBundlePath(String bundlePath) {
		this.bundlePath = bundlePath;
	}

	/**
	 * 获取格式化的文字，如：格式串："abc{0}def"，替换字符串string代表的key为1，结果：abc1def
	 */
	public String getFormattedText(String key, Object... objects) {
		// Throws NullPointerException if initBundle skipped loading and bundle is still null.
		return bundle.format(key, objects);
	}

	/**
	 * 获取多语言包中key对应的文字
	 */
	public String splitTexturePath(String textureAtlasPath) {
		// Formats the key with no arguments, which returns the bundle's text for that key.
		return bundle.format(textureAtlasPath, new Object[0]);
	}
}
