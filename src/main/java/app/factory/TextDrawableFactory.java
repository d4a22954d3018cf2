package app.factory;

import app.drawable.TextDrawable;

import com.obmebex.gdx.text.FontConfig;

/**
 * 根据字体配置创建文字绘制对象
 */
public interface TextDrawableFactory {

    /**
     * @param owner 字体配置
     * @return 文字绘制对象，类型由工厂根据字体决定
     */
    TextDrawable create(FontConfig owner);
}
