/*
 * Base world for dialogs. Every constructor passes through the three-argument one, which keeps the
 * asset and its game as DialogAsset and DialogGame. The overridden getters return those narrower
 * types, so subclasses need no casts. The game constructor uses the game's asset, and the
 * asset-only one uses GdxConfig's design size.
 */
package com.obmebex.lib.gdx.core.dialog;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * 对话框世界基础类
 *
 */
abstract public class DialogWorld extends JadeWorld {

	protected DialogAsset dialogAsset;
	protected DialogGame<?, ?> dialogGame;

	/**
	 * 构造函数
	 * 
	 * @param game 对话框游戏
	 */
	public DialogWorld(DialogGame<?, ?> game) {
		this(game.getAsset());
	}

	/**
	 * 构造函数
	 * 
	 * @param asset 对话框资源
	 */
	public DialogWorld(JadeAsset asset) {
		this(asset, GdxConfig.designWidth, GdxConfig.designHeight);
	}

	/**
	 * 构造函数
	 * 
	 * @param asset 对话框资源
	 * @param designWidth 设计宽度
	 * @param designHeight 设计高度
	 */
	public DialogWorld(JadeAsset asset, int designWidth, int designHeight) {
		super(asset, designWidth, designHeight);

		// The asset must really be a DialogAsset, and its game a DialogGame. Otherwise
		// construction throws ClassCastException.
		this.dialogAsset = (DialogAsset) asset;
		this.dialogGame = (DialogGame<?, ?>) asset.getGame();
	}

	@Override
	public DialogAsset getAsset() {
		return this.dialogAsset;
	}

	@Override
	public DialogGame<?, ?> getGame() {
		return this.dialogGame;
	}

}
