/*
 * Font factory that rasterizes a font file with FreeType; the interface's generateFont comes from
 * the inherited FreeTypeFontGenerator method.
 */
package com.obmebex.gdx.text.font;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * 使用文件的字体工厂
 * 
 * 继承自FreeTypeFontGenerator,增加对BitmapFontFactory的支持
 * 
 */
public class FileFontGenerator extends FreeTypeFontGenerator implements BitmapFontFactory {

	/**
	 * 构造函数
	 * 
	 * @param fontFile 字体文件
	 */
	public FileFontGenerator(FileHandle fontFile) {
		super(fontFile);
	}

}
