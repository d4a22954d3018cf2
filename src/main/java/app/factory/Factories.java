/*
 * Holds a replaceable static factory for text drawables; the default passes each font config to
 * the font service and returns the drawable it gives back.
 */
package app.factory;

import app.drawable.TextDrawable;
import app.plugin.ServiceLocator;

import com.obmebex.gdx.text.FontConfig;

/**
 * 全局工厂，可替换
 */
public class Factories {

    /**
     * 文字绘制对象工厂；默认交给文字服务 (ServiceLocator.fonts) 按字体生成 FontDrawable。
     */
    public static TextDrawableFactory textDrawableFactory = new TextDrawableFactory() {

        @Override
        public TextDrawable create(FontConfig owner) {
            return ServiceLocator.fonts.getFont(owner);
        }
    };
}
