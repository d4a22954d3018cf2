/*
 * Draws a sprite's region to fill the sprite's bounds, choosing per axis between repeating with a
 * scroll offset, stretching to the full size, or drawing a single region-sized copy. setMode picks
 * the behavior for each axis, and scroll accumulates the offsets. On each call, draw reads both,
 * along with the sprite's position and size, and issues batch draws that pass this sprite as the
 * region.
 */
package app.graphics.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 实现铺满区域的材质，支持水平和垂直位移
 */
public class TiledRegion extends Sprite {

    // 按偏移重复平铺
    public static final int MODE_START = 0;
    // 拉伸铺满
    public static final int MODE_CENTER = 1;
    // 只绘制一张
    public static final int MODE_END = 2;

    /**
     * Offsets stay within one region size because scroll() wraps them; draw uses them only when a mode
     * is MODE_START.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Both axes default to repeating, so a new instance tiles with zero offset until setMode
     * changes it.
     */
    private int modeX = MODE_START;
    private int modeY = MODE_START;

    /**
     * The sprite's size starts as the region's size, so tiling covers a single region until
     * setSize enlarges the bounds.
     */
    public TiledRegion(TextureRegion region) {
        super(region);
    }

    public TiledRegion(Texture texture) {
        // Uses the whole texture as the region.
        super(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    @Override
    public void draw(Batch batch) {
        // Each branch passes this sprite to batch.draw as a plain region, so only the batch's
        // settings apply, not the sprite's own color, rotation, scale or origin. Mode pairs
        // outside the nine handled combinations draw nothing.
        float regionWidth = getRegionWidth();
        float regionHeight = getRegionHeight();
        float width = getWidth();
        float height = getHeight();
        float x = getX();
        float y = getY();

        // 水平平铺，垂直平铺
        if (modeX == MODE_START && modeY == MODE_START) {
            float cx = offsetX;
            float startX = x + cx;
            // A positive offset is pulled back one region so the first column starts at or left of
            // x. Offset 10 with region width 32 starts at x - 22, then x + 10, x + 42 and on while
            // below x + width. Tiles past the right edge are drawn whole, not clipped.
            if (cx > 0) {
                startX -= regionWidth;
            }
            for (; startX < x + width; startX += regionWidth) {
                // The vertical start is recomputed for every column, so each column restarts at
                // the same y.
                float cy = offsetY;
                float startY = y + cy;
                if (cy > 0) {
                    startY -= regionHeight;
                }
                for (; startY < y + height; startY += regionHeight) {
                    batch.draw(this, startX, startY, regionWidth, regionHeight);
                }
            }
        }
        // 水平平铺，垂直拉伸
        else if (modeX == MODE_START && modeY == MODE_CENTER) {
            float cx = offsetX;
            float startX = x + cx;
            if (cx > 0) {
                startX -= regionWidth;
            }
            for (; startX < x + width; startX += regionWidth) {
                // Each column is stretched to the full height.
                batch.draw(this, startX, y, regionWidth, height);
            }
        }
        // 水平拉伸，垂直平铺
        else if (modeX == MODE_CENTER && modeY == MODE_START) {
            float cy = offsetY;
            float startY = y + cy;
            if (cy > 0) {
                startY -= regionHeight;
            }
            for (; startY < y + height; startY += regionHeight) {
                batch.draw(this, x, startY, width, regionHeight);
            }
        }
        // 水平拉伸，垂直拉伸
        else if (modeX == MODE_CENTER && modeY == MODE_CENTER) {
            // A single stretched draw covers the bounds, and both offsets are ignored.
            batch.draw(this, x, y, width, height);
        }
        // 水平单张，垂直平铺
        else if (modeX == MODE_END && modeY == MODE_START) {
            float cy = offsetY;
            float startY = y + cy;
            if (cy > 0) {
                startY -= regionHeight;
            }
            for (; startY < y + height; startY += regionHeight) {
                // The single-copy axis uses the region's own size anchored at x, and offsetX is
                // ignored.
                batch.draw(this, x, startY, regionWidth, regionHeight);
            }
        }
        // 水平平铺，垂直单张
        else if (modeX == MODE_START && modeY == MODE_END) {
            float cx = offsetX;
            float startX = x + cx;
            if (cx > 0) {
                startX -= regionWidth;
            }
            for (; startX < x + width; startX += regionWidth) {
                batch.draw(this, startX, y, regionWidth, regionHeight);
            }
        }
        // 水平单张，垂直拉伸
        else if (modeX == MODE_END && modeY == MODE_CENTER) {
            batch.draw(this, x, y, regionWidth, height);
        }
        // 水平拉伸，垂直单张
        else if (modeX == MODE_CENTER && modeY == MODE_END) {
            batch.draw(this, x, y, width, regionHeight);
        }
        // 水平单张，垂直单张
        else if (modeX == MODE_END && modeY == MODE_END) {
            batch.draw(this, x, y, regionWidth, regionHeight);
        }
    }

    /**
     * 设置水平和垂直方向的铺放方式
     *
     * @param modeX 水平方式
     * @param modeY 垂直方式
     */
    public void setMode(int modeX, int modeY) {
        // Values are stored unchecked, and anything other than the three constants makes draw skip
        // every branch.
        this.modeX = modeX;
        this.modeY = modeY;
    }

    // 累加平铺偏移，并按区域大小取模
    @Override
    public void scroll(float offsetX, float offsetY) {
        // Does not call Sprite.scroll, so texture coordinates stay put. Java % keeps the sign:
        // offset 30 plus 10 with width 32 gives 8, while 5 plus -10 gives -5.
        this.offsetX = (this.offsetX + offsetX) % getRegionWidth();
        this.offsetY = (this.offsetY + offsetY) % getRegionHeight();
    }
}
