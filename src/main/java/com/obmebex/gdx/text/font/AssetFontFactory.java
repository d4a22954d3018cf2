/*
 * Builds a BitmapFont from a prebuilt bitmap font file that BitmapFontUtil finds for the path and
 * parameters, and loads it flipped on the y axis. If the loaded size differs from the requested
 * one, strict mode throws; otherwise the font is scaled to match. The parameter's colour is then
 * applied. When no file is found, the result is libGDX's default font or null, as GameConfig
 * decides.
 */
package com.obmebex.gdx.text.font;

import app.graphics.util.BitmapFontUtil;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.log.AppRuntimeException;

/**
 * 使用收录字体的字体工厂
 * 
 */
public class AssetFontFactory implements BitmapFontFactory {

	/** 字体路径 */
	private String fontPath;

	/**
	 * 构造函数
	 * 
	 * @param fontPath 字体路径
	 */
	public AssetFontFactory(String fontPath) {
		this.fontPath = fontPath;
	}

	@Override
	public BitmapFont generateFont(FreeTypeFontGenerator.FreeTypeFontParameter param) {
		FileHandle fontFile = BitmapFontUtil.findFontFile(fontPath, param);
		if (fontFile != null) {
			BitmapFont result = new BitmapFont(fontFile, true);
			// 设置正确大小
			int actualSize = BitmapFontUtil.getFontSize(result);
			if (actualSize != param.size) {
				// 位图字体不允许重新设大小
				if (GameConfig.strictMode) {
					throw new AppRuntimeException("Resizing bitmap font is not allowed");
				} else {
					// The scale is the requested size over the actual size, so 24 / 16 gives 1.5.
					result.getData().setScale(param.size / (float) actualSize);
				}
			}
			result.setColor(param.color);
			return result;
		} else {
			if (GameConfig.useFallbackFont) {
				return new BitmapFont(true);
			} else {
				return null;
			}
		}
	}

}
