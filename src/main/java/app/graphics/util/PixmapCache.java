/*
 * Keeps a static map from texture regions to CPU-side pixel copies, so pixel lookups on a region
 * read texture data only on the first request. It also collects batch-drawing helpers for regions:
 * tiling a region across a rectangle with a scroll offset, drawing a sub-rectangle of a region,
 * cutting sub-regions, and building a premultiplied-alpha copy of a region's texture. The cache
 * and the drawing helpers share no state. Pixel copies come from PixmapUtils.getRegionPixmap
 * without row flipping.
 */
package app.graphics.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;

public class PixmapCache {
    /**
     * Shared by every caller. Entries are added by getCachedPixmap, and nothing in this class
     * removes or disposes them, so stored pixmaps stay alive as long as the map holds them.
     */
    public static HashMap<TextureRegion, Pixmap> pixmapCache = new HashMap<>();

    /**
     * The first call for a region builds an unflipped copy and stores it. Later calls return that
     * same instance, so callers must not dispose the returned pixmap while it is in the map.
     */
    public static Pixmap getCachedPixmap(TextureRegion region) {
        Pixmap pixmap;
        if (!pixmapCache.containsKey(region)) {
            pixmap = PixmapUtils.getRegionPixmap(region, false);
            pixmapCache.put(region, pixmap);
        }
        else {
            pixmap = pixmapCache.get(region);
        }
        return pixmap;
    }

    public static int getPixel(TextureRegion region, float x, float y) {
        // Coordinates are truncated toward zero and measured in the region's own pixels from the
        // cached copy's top-left: (3.9, 0.2) reads pixel (3, 0). The result is an RGBA8888 int.
        return getCachedPixmap(region).getPixel((int)x, (int)y);
    }

    /**
     * 沿垂直方向按偏移平铺绘制区域
     */
    @Deprecated
    public static void drawTiledVertically(Batch batch, TextureRegion region, Rectangle rect, float scroll) {
        float regionHeight = region.getRegionHeight();
        // Java's % keeps the sign of scroll, so a positive remainder is pulled back one tile to
        // start below rect.y. With height 32 and scroll 70, 70 % 32 = 6 becomes -26, and rows go
        // to -26, 6, 38 and on while below rect.height. Scroll -10 stays -10. The first and last
        // rows can reach outside rect.
        float x = scroll % regionHeight;
        if (x > 0) {
            x -= regionHeight;
        }
        for (; x < rect.height; x += regionHeight) {
            batch.draw(region, rect.x, rect.y + x, rect.width, regionHeight);
        }
    }

    // 由区域所在材质生成预乘 Alpha 的新区域
    public static TextureRegion createPremultipliedRegion(TextureRegion region) {
        Texture texture = region.getTexture();
        if (!texture.getTextureData().isPrepared()) {
            // consumePixmap needs prepared data, so preparation runs first, and only when the data
            // is not already prepared.
            texture.getTextureData().prepare();
        }
        // The whole texture is read, so the returned region spans the entire converted texture
        // rather than the bounds of the input region.
        Pixmap pixmap = texture.getTextureData().consumePixmap();
        Pixmap convertedPixmap = PixmapUtils.premultiplyAlpha(pixmap);

        CountedTexture convertedTexture = new CountedTexture(convertedPixmap);
        TextureRegion convertedRegion = new TextureRegion(convertedTexture);

        // Both pixmaps are released once the new texture has been built from convertedPixmap. The
        // caller owns the returned region and its texture.
        pixmap.dispose();
        convertedPixmap.dispose();
        return convertedRegion;
    }

    /**
     * 将源区域中的指定矩形绘制到目标矩形
     */
    public static void drawRegionInRect(Batch batch, TextureRegion sourceRegion, Rectangle sourceRegionRect, Rectangle targetRegionRect) {
        // Draws with flipY true, and the source y is offset by regionY minus regionHeight: a
        // region at y 96 with height 32 and a source rect at y 5 reads from texture row 69. All
        // rectangle values are truncated to int.
        batch.draw(sourceRegion.getTexture(),
                (int)targetRegionRect.x,
                (int)targetRegionRect.y,
                (int)targetRegionRect.width,
                (int)targetRegionRect.height,
                sourceRegion.getRegionX() + (int)sourceRegionRect.x,
                sourceRegion.getRegionY() - sourceRegion.getRegionHeight() + (int)sourceRegionRect.y,
                (int)sourceRegionRect.width,
                (int)sourceRegionRect.height,
                false, true);
    }

    public static TextureRegion subRegion(TextureRegion region, float x, float y, float width, float height) {
        // x is relative to the region. y is shifted down by the region height before the
        // TextureRegion constructor adds the parent's own offset: parent y 96, height 32 and y 10
        // give texture row 74.
        TextureRegion sub =  new TextureRegion(region,
                (int)x,
                (int)y - region.getRegionHeight(),
                (int)width,
                (int)height);
        // Ensures the returned region reports itself flipped on Y.
        if (!sub.isFlipY()) {
            sub.flip(false, true);
        }
        return sub;
    }

    public static TextureRegion subRegion(TextureRegion region, Rectangle rect) {
        return subRegion(region, rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * 沿水平方向按偏移平铺绘制区域
     */
    @Deprecated
    public static void drawTiledHorizontally(Batch batch, TextureRegion region, Rectangle rect, float x) {
        float regionWidth = region.getRegionWidth();
        // Same start rule as drawTiledVertically, on the x axis: width 32 and x 40 give 8, which
        // is pulled back to -24.
        float scroll = x % regionWidth;
        if (scroll > 0) {
            scroll -= regionWidth;
        }
        for (; scroll < rect.width; scroll += regionWidth) {
            batch.draw(region, rect.x + scroll, rect.y, regionWidth, rect.height);
        }
    }

    /**
     * 沿水平和垂直方向按偏移平铺绘制区域，偏移会被改写为取模后的值
     */
    @Deprecated
    public static void drawTiled(Batch batch, TextureRegion region, Rectangle rect, Vector2 scroll) {
        float regionWidth = region.getRegionWidth();
        float regionHeight = region.getRegionHeight();

        // Folding the offset into (-regionWidth, 0] keeps the first column at or left of rect.x.
        // For example, width 32 and scroll.x 45 give 13, then -19.
        scroll.x = scroll.x % regionWidth;
        scroll.y = scroll.y % regionHeight;
        if (scroll.x > 0) {
            scroll.x -= regionWidth;
        }
        if (scroll.y > 0) {
            scroll.y -= regionHeight;
        }

        // A copy walks the grid so that scroll keeps the folded start, which resets each row's x.
        // Tiles are drawn at the region's own size.
        Vector2 position = scroll.cpy();
        while (position.y < rect.height) {
            while (position.x < rect.width) {
                batch.draw(region, rect.x + position.x, rect.y + position.y);
                position.x += regionWidth;
            }
            position.y += regionHeight;
            position.x = scroll.x;
        }
    }
}
