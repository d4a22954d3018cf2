package com.obmebex.gdx.text;

import com.obmebex.gdx.proguard.Keep;

/**
 * 文字资源的 JSON 描述, 例如 {"text":"Hello","size":32,"color":255,"font":"arial.ttf"}
 *
 * color 为 RGBA8888 整数 (同 new Color(int)), font 为共享字体目录下的字体文件名。
 */
public class TextAttributes implements Keep {

    /** 文字内容 */
    public String text;

    /** 字号 */
    public int size = TextEntity.DEFAULT_SIZE;

    /** 颜色 (RGBA8888) */
    public int color = TextEntity.DEFAULT_COLOR;

    /** 字体文件名 */
    public String font;

    /**
     * JSON deserialization needs this no-arg constructor; keys absent from the JSON keep the
     * TextEntity defaults.
     */
    public TextAttributes() {
    }
}
