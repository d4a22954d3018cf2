/*
 * Renders a string with a libGDX BitmapFont. layout() measures the text into glyphLayout, applying
 * the wrap width, a line limit that trims characters from the end, and padding. draw() renders
 * either straight at the padded position or, when rotated or scaled, through a temporary batch
 * transform around the origin. Font size is applied by scaling the font data relative to the size
 * the font was created at.
 */
package app.drawable.text;

import app.graphics.util.BitmapFontUtil;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.config.GameConfig;

/**
 * 位图字体文本绘制
 */
public class BitmapFontTextDrawable extends AbstractTextDrawable {

	static final String TAG = "BitmapFontTextDrawable";

	private int fontSize;
	private Color color;

	private int baseFontSize;

	@Deprecated
	public BitmapFontTextDrawable() {
		super();
	}

	public BitmapFontTextDrawable(BitmapFont bitmapFont) {
		this("", bitmapFont);
	}

	public BitmapFontTextDrawable(String text, BitmapFont bitmapFont) {
		super();
		this.text = text;
		this.bitmapFont = bitmapFont;
		this.dirty = true;
		// Reference size that setFontSize() divides by to get the font scale.
		this.baseFontSize = BitmapFontUtil.getFontSize(bitmapFont);
	}

	public int getFontSize() {
		return fontSize;
	}

	@Override
	public synchronized void draw(Batch batch) {
		if (bitmapFont == null || text == null || text.equals("")) {
			return;
		}
		float drawX = this.getX() + padLeft;
		float drawY = this.getY() + padBottom;
		// The font's own colour alpha is overwritten with the sprite alpha on every draw.
		bitmapFont.getColor().a = this.getAlpha();

		try {

			// 如果没有旋转
			if (this.getRotation() == 0 && this.getScale() == 1) {

				if (this.wrapWidth > 0) {
					// visibleText is the trimmed prefix computed by layout() when maxLines is set.
					String drawText = maxLines > 0 ? visibleText : text;
					bitmapFont.draw(batch, drawText, drawX, drawY, wrapWidth, alignment, true);
				} else {
					bitmapFont.draw(batch, text, drawX, drawY);
				}

			} else {
				// 保存当前矩阵
				com.badlogic.gdx.math.Matrix4 oldMatrix = batch.getTransformMatrix().cpy();
				// 计算叠加后的位置
				com.badlogic.gdx.math.Matrix4 projMatrix = batch.getTransformMatrix().cpy();
				// 设置与Actor叠加后的绘制位置（相对自身）
				projMatrix.translate(drawX + this.getOriginX(), drawY + this.getOriginY(), 0f);
				// 叠加缩放值
				projMatrix.scl(this.getScale());
				// 叠加旋转
				projMatrix.rotate(new Vector3(0f, 0f, 1f), this.getRotation());
				// 设置当前矩阵为 Batch 的矩阵
				batch.setTransformMatrix(projMatrix);

				// The transform moves to the pivot, scales and rotates there, and the text is
				// drawn at minus the origin: origin (50, 10) at draw position (100, 200)
				// translates to (150, 210) and draws at (-50, -10).
				try {
					if (this.wrapWidth > 0) {
						String drawText = maxLines > 0 ? visibleText : text;
						bitmapFont.draw(batch, drawText, this.getOriginX() * -1, this.getOriginY() * -1, wrapWidth, alignment, true);
					} else {
						bitmapFont.draw(batch, text, this.getOriginX() * -1, this.getOriginY() * -1);
					}
				} finally {
					// 还原原始矩阵
					batch.setTransformMatrix(oldMatrix);
				}
			}

		} catch (Throwable e) {
			// Drawing errors are swallowed so the frame goes on; they are printed only when
			// GameConfig.DEBUG is set.
			if (GameConfig.DEBUG) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The scale is written into the BitmapFont's data, so every user of this font instance sees
	 * it.
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		dirty = true;
		if (baseFontSize != fontSize) {
			// Scales the font by size / base, e.g. base 32 with size 64 gives 2; equal sizes
			// restore scale 1.
			bitmapFont.getData().setScale((float) fontSize / baseFontSize);
		} else {
			bitmapFont.getData().setScale(1f);
		}
	}

	public void setBitmapFont(BitmapFont font) {
		this.bitmapFont = font;
		dirty = true;
	}

	public void setColor(Color color) {
		bitmapFont.setColor(color);
		this.color = color;
	}

	public BitmapFont getBitmapFont() {
		return bitmapFont;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public synchronized Rectangle getCharBounds(int charIndex) {

		// Out-of-range indices return null. The last run of the prefix ending at the character
		// gives the line where it ends, so x is that run's end minus the character's own width.
		// Height is cap height plus the negated ascent and descent.
		if (charIndex >= 0 && charIndex < this.text.length()) {
			GlyphLayout outGlyphLayout = new GlyphLayout();
			GlyphLayout glyphLayout = new GlyphLayout();
			glyphLayout.setText(bitmapFont, this.text.substring(charIndex, charIndex + 1), Color.CLEAR,
					wrapWidth, alignment, true);
			// 先测量整个字符串的坐标
			outGlyphLayout.setText(bitmapFont, this.text.substring(0, charIndex + 1), Color.CLEAR, wrapWidth,
					alignment, true);
			if (outGlyphLayout.runs.size > 0) {
				GlyphLayout.GlyphRun runes = outGlyphLayout.runs.get(outGlyphLayout.runs.size - 1);
				float height = bitmapFont.getCapHeight() + bitmapFont.getAscent() * -1 + bitmapFont.getDescent() * -1;
				return new Rectangle(this.getX() + runes.x + runes.width - glyphLayout.width, this.getY() + runes.y
						+ bitmapFont.getAscent() * -1, glyphLayout.width, height);
			}
		}

		return null;
	}

	@Override
	public synchronized void fitWidth(float maxWidth) {
		layout();
		// Only shrinks, comparing the scaled width, padding included: width 200 at scale 1 with
		// maxWidth 150 sets scale 0.75.
		if (glyphLayout.width * this.getScale() > maxWidth) {
			setScale(maxWidth / glyphLayout.width);
		}
	}

	@Override
	public synchronized void layout() {
		// Skips unless a setter marked the layout dirty; with no font, glyphLayout and the dirty
		// flag stay as they are.
		if (!dirty || bitmapFont == null) {
			return;
		}

		glyphLayout = new GlyphLayout();

		if (text == null || text.equals("")) {
			dirty = false;
			return;
		}

		try {
			// 修改排版信息，使其自动换行
			if (this.wrapWidth > 0) {
				// 当前文本宽度和高度
				glyphLayout.setText(bitmapFont, text, Color.CLEAR, wrapWidth, alignment, true);
				visibleText = text;
				// 判断高度是否超过
				if (maxLines > 0) {
					// 高度超过
					if (glyphLayout.height > maxLines * bitmapFont.getLineHeight()) {
						GlyphLayout nextGlyphLayout = new GlyphLayout();
						// Drops one trailing character at a time until the wrapped height fits
						// maxLines line heights, e.g. 2 lines of height 20 allow 40. Only the
						// height is replaced; the width stays that of the full text.
						for (int i = text.length(); i >= 0; i--) {
							visibleText = text.substring(0, i);

							nextGlyphLayout.setText(bitmapFont, visibleText, Color.CLEAR, wrapWidth, alignment, true);

							// 以内
							if (nextGlyphLayout.height <= maxLines * bitmapFont.getLineHeight()) {
								break;
							}
						}
						glyphLayout.height = nextGlyphLayout.height;
					}
				}

			} else {
				// 当前文本宽度和高度
				glyphLayout.setText(bitmapFont, text);
			}

			// Padding区域
			glyphLayout.width += padLeft + padRight;
			glyphLayout.height += padBottom + padTop;

			dirty = false;
		} catch (Throwable e) {
			// dirty stays true after an exception, so the next call lays out again.
			if (GameConfig.DEBUG) {
				e.printStackTrace();
			}
		}
	}

}
