/*
 * Text drawable whose BitmapFont is generated on demand by a BitmapFontCache for the current text,
 * size and colour. fontDirty asks updateBitmapFont() to regenerate the font, and dirty asks the
 * inherited layout() to re-measure. Measuring and drawing methods call updateBitmapFont() before
 * delegating to the parent. Unless a pivot is set, the origin is the centre of the measured text.
 */
package app.drawable.text;

import app.drawable.FontDrawable;
import app.plugin.ServiceLocator;
import app.util.StringUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.FontConfig;

/**
 * 使用FreeType字体绘制文本
 */
public class FreeTypeTextDrawable extends BitmapFontTextDrawable implements FontDrawable {

	static final String TAG2 = "FreeTypeFontTextDrawable";

	static final int DEFAULT_FONT_SIZE = 48;
	/**
	 * Passed where an RGBA8888 int is expected, 255 is opaque black.
	 */
	static final int DEFAULT_ALPHA = 255; // 默认为不透明

	private transient BitmapFontCache freeTypeFont;
	private transient boolean fontDirty; // 字体需要重新生成

	/**
	 * Distinct characters of the text the current font was generated for; setText() checks new
	 * text against it.
	 */
	private String cachedChars; // 缓存字池

	private int fontSize2;
	private Color color2;
	private transient boolean centered;

	@Deprecated
	public FreeTypeTextDrawable() {
		this(null);
	}

	public FreeTypeTextDrawable(BitmapFontCache freeTypeFont) {
		this("", freeTypeFont);
	}

	public FreeTypeTextDrawable(String text, int size, int rgba, FontConfig freeTypeFont) {
		this(text, size, new Color(rgba), freeTypeFont);
	}

	public FreeTypeTextDrawable(String text, int size, Color color, FontConfig freeTypeFont) {
		this(text, size, color, ServiceLocator.fonts.getFontCache(freeTypeFont));
	}

	public FreeTypeTextDrawable(String text, FontConfig freeTypeFont) {
		this(text, DEFAULT_FONT_SIZE, DEFAULT_ALPHA, freeTypeFont);
	}

	public FreeTypeTextDrawable(String text, int size, FontConfig freeTypeFont) {
		this(text, size, DEFAULT_ALPHA, freeTypeFont);
	}

	public FreeTypeTextDrawable(String text, int size, int rgb, BitmapFontCache freeTypeFont) {
		this(text, size, new Color(rgb), freeTypeFont);
	}

	public FreeTypeTextDrawable(String text, BitmapFontCache freeTypeFont) {
		// Uses size 32, unlike the FontConfig constructors, which default to 48.
		this(text, 32, 255, freeTypeFont);
	}

	// 字体样式
	public FreeTypeTextDrawable(String text, int size, Color color, BitmapFontCache freeTypeFont) {
		// The implicit no-argument super constructor leaves bitmapFont unset, so the first measure
		// or draw must generate it.
		this.text = text;
		this.fontSize2 = size;
		this.color2 = color;
		this.freeTypeFont = freeTypeFont;
		this.cachedChars = "";
		this.fontDirty = true;
		this.dirty = true;
		this.centered = true;
	}

	public synchronized void setBitmapFont(BitmapFontCache font) {
		this.freeTypeFont = font;
		this.fontDirty = true;
		this.dirty = true;
	}

	@Override
	public synchronized float getWidth() {
		this.updateBitmapFont();
		return super.getWidth();
	}

	@Override
	public String getText() {
		return super.getText();
	}

	@Override
	public synchronized Rectangle getCharBounds(int charIndex) {
		this.updateBitmapFont();
		return super.getCharBounds(charIndex);
	}

	@Override
	public void setPivotY(float y) {
		// Setting either pivot turns off automatic centring for both axes.
		super.setPivotY(y);
		centered = false;
	}

	@Override
	public void setPivotX(float pivotX) {
		super.setPivotX(pivotX);
		centered = false;
	}

	@Override
	public float getOriginX() {
		// While centred, the origin is half the laid-out size, so rotation and scaling in the
		// parent's draw() pivot on the text's middle.
		return centered == true ? getWidth() / 2f : super.getOriginX();
	}

	@Override
	public float getOriginY() {
		return centered == true ? getHeight() / 2f : super.getOriginY();
	}

	@Override
	public synchronized FontConfig getFont() {
		return freeTypeFont.getOwner();
	}

	public synchronized void updateBitmapFont() {
		if (freeTypeFont != null) {
			// 只有内容，颜色和样式发生改变时，才处理
			if (this.fontDirty) {
				if (GameConfig.VERBOSE) {
					Gdx.app.log(TAG2, "update bitmap font, path:" + freeTypeFont.getOwner().getPath() + ", text:" + text
							+ ", size:" + fontSize2 + ", color:" + color2);
				}
				// The font is built for this exact text, and cachedChars records its characters so
				// setText() can tell whether it still suffices.
				bitmapFont = freeTypeFont.getFont(text, fontSize2, color2);
				cachedChars = freeTypeFont.distinctCharacters(text);
				this.fontDirty = false;
			}
		} else
		{
			if (GameConfig.DEBUG) {
				Gdx.app.log(TAG2, "Font is null");
			}
		}
	}

	@Override
	public void setFontSize(int size) {
		if (this.fontSize2 == size) {
			return;
		}
		this.fontSize2 = size;
		this.fontDirty = true;
		this.dirty = true;
	}

	@Override
	public int getFontSize() {
		return this.fontSize2;
	}

	@Override
	public void setColor(Color color) {
		// Compares references, so a different Color object with equal components still regenerates
		// the font. Layout is not marked dirty.
		if (this.color2 == color) {
			return;
		}
		this.color2 = color;
		this.fontDirty = true;
	}

	@Override
	public Color getColor() {
		return this.color2;
	}

	@Override
	public synchronized void fitWidth(float maxWidth) {
		// 更新FreeFont
		this.updateBitmapFont();
		// 排版
		this.layout();

		if (glyphLayout.width * getScale() > maxWidth)
		{
			// Shrinks the font size in proportion instead of scaling: width 300 at scale 1 and
			// size 48 with maxWidth 200 gives 32, truncated toward zero. The new size takes effect
			// at the next measure or draw.
			int fixFontSize = (int) (maxWidth / glyphLayout.width / getScale() * fontSize2);
			this.setFontSize(fixFontSize);
		}
	}

	@Override
	public synchronized void draw(Batch batch)
	{
		// 更新字体
		this.updateBitmapFont();
		super.draw(batch);
	}

	@Override
	public void setText(String text)
	{
		// 当文字发生变化时
		if (StringUtil.isEqual(this.text, text))
		{
			return;
		}

		// Only a character missing from the cached set forces a new font; otherwise the current
		// font is kept and just the layout is redone.
		boolean found = false;
		for (char value : text.toCharArray())
		{
			if (this.cachedChars.indexOf(value) == -1)
			{
				// 字符无法被缓存字池命中
				found = true;
				break;
			}
		}

		if (found)
		{
			// 字符无法被缓存字池命中，字体变脏，需要进行更新
			this.fontDirty = true;
		}

		this.text = text;
		this.dirty = true;
	}

	@Override
	public synchronized float getHeight()
	{
		this.updateBitmapFont();
		return super.getHeight();
	}
}
