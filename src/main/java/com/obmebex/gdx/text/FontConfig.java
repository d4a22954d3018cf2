package com.obmebex.gdx.text;

/**
 * 字体配置
 *
 * 字体名称与字体文件路径 (ttf 或 fnt)。同一份字体描述在各处曾以 FontOwner、Font、FontInfo、
 * FontDescriptor、FontWrapper、TextStyle、TextFont 之名出现，均指向本类。
 */
public class FontConfig {

    /** 字体名称 */
    private final String fontName;

    /** 字体文件路径 */
    private final String path;

    /**
     * 构造函数
     *
     * @param fontName 字体名称
     * @param path     字体文件路径
     */
    public FontConfig(String fontName, String path) {
        // Both fields are final, so a FontConfig never changes once built; a null name or path is
        // stored unchecked.
        this.fontName = fontName;
        this.path = path;
    }

    /**
     * @return 字体名称
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * @return 字体文件路径
     */
    public String getPath() {
        return path;
    }
}
