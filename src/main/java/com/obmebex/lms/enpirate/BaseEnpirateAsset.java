/*
 * Locates this game's assets. The graphic and voice folders are derived from the asset root, and
 * local storage is the file type given to the parent. On first class load, a resolver that maps
 * paths to external storage through Gdx.files.external is also registered.
 */
package com.obmebex.lms.enpirate;

import app.asset.FileResolvers;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.rad.RadAsset;

public class BaseEnpirateAsset extends RadAsset {
	final public String graphicPath;
	final public String voicePath;

	public BaseEnpirateAsset(JadeGame<?, ?> parent) {
		// getAssetFileType is static so it can be called here, before the superclass constructor
		// has run.
		super(parent, getAssetFileType());
		// With a root of "enpirate", this gives "enpirate/graphic" and "enpirate/voice".
		graphicPath = getAssetDir() + "/graphic";
		voicePath = getAssetDir() + "/voice";
	}

	static {
		// A static block runs once, when the class is initialized, so the resolver is in place
		// before any instance is built.
		FileResolvers.setExternalResolver(new FileHandleResolver() {
			@Override
			public FileHandle resolve(String path) {
				return Gdx.files.external(path);
			}
		});
	}

	public static Files.FileType getAssetFileType() {
		return Files.FileType.Local;
	}

	/**
	 * 游戏素材根目录, 即游戏的根目录 (如 "enpirate"), 图片在其下的 graphic, 单词语音在 voice。
	 */
	public String getAssetDir() {
		return getRootDir();
	}
}
