package com.obmebex.gdx.text.font;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * 位图字体工厂
 * 
 */
public interface BitmapFontFactory {

	/**
	 * 创建位图字体
	 * 
	 * @param param 字体配置
	 * @return 位图字体
	 */
	BitmapFont generateFont(FreeTypeFontGenerator.FreeTypeFontParameter param);

}
