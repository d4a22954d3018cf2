/*
 * Moves pixels between the screen, GPU textures and CPU-side Pixmaps. Screen and off-screen
 * captures read the framebuffer, region and texture helpers read texture data back into pixmaps,
 * and the remaining helpers build transformed copies (resize, premultiply, vertical flip,
 * centering). Most helpers return a newly allocated Pixmap that the caller disposes, and
 * intermediate pixmaps and framebuffers are released inside the method. Entity captures funnel
 * through the seven-argument captureEntityRegion, which renders into a world-sized framebuffer,
 * reads back a clamped rectangle and, by default, flips it.
 */
package app.graphics.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.game.WorldScreen;
import com.badlogic.gdx.graphics.GL20;

public class PixmapUtils {

    /**
     * 捕获屏幕区域
     *
     * @param worldScreen 屏幕
     * @param x1          左下角的屏幕坐标 X 坐标
     * @param y1          左下角的屏幕坐标 Y 坐标
     * @param x2          右上角的屏幕坐标 X 坐标
     * @param y2          右上角的屏幕坐标 Y 坐标
     */
    public static Pixmap captureScreenRegion(WorldScreen worldScreen, float x1, float y1, float x2, float y2) {
        // Both corners go through the world's viewport mapping before truncation, so the read
        // rectangle is in framebuffer pixels. Corners mapped to (10, 20) and (110, 70) read a
        // 100×50 block.
        Vector2 v1 = ScreenCoordUtil.toViewportPoint(worldScreen.getWorld(), new Vector2(x1, y1));
        Vector2 v2 = ScreenCoordUtil.toViewportPoint(worldScreen.getWorld(), new Vector2(x2, y2));

        int ix1 = (int)v1.x;
        int iy1 = (int)v1.y;
        int ix2 = (int)v2.x;
        int iy2 = (int)v2.y;

        // The bytes are requested with flipY true and then copied over the pixmap's buffer, so the
        // returned image holds the flipped rows rather than the raw read. pix.length matches the
        // pixmap's byte size because both cover the same rectangle at four bytes per pixel.
        byte[] pix = ScreenUtils.getFrameBufferPixels(ix1, iy1, ix2 - ix1, iy2 - iy1, true);
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(ix1, iy1, ix2 - ix1, iy2 - iy1);

        BufferUtils.copy(pix, 0, pixmap.getPixels(), pix.length);

        return pixmap;
    }

    /**
     * 获取像素点的 RGBA 值
     *
     * @param pixmap 图片
     * @param x      X 坐标
     * @param y      Y 坐标
     */
    public static int getPixel(Pixmap pixmap, float x, float y) {
        return pixmap.getPixel((int)x, (int)y);
    }

    /**
     * 重置图片大小
     *
     * @param pixmap 原图片
     * @param width  宽
     * @param height 高
     */
    public static Pixmap resizePixmap(Pixmap pixmap, float width, float height) {
        // Scales the whole source into the new size through drawPixmap. The result is always
        // RGBA8888 whatever the source format, and sizes are truncated.
        Pixmap result = new Pixmap((int)width, (int)height, Pixmap.Format.RGBA8888);
        result.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, (int)width, (int)height);
        return result;
    }

    /**
     * 使图片的颜色值乘以 Alpha
     *
     * @param pixmap 原图片
     */
    public static Pixmap premultiplyAlpha(Pixmap pixmap) {
        int w = pixmap.getWidth();
        int h = pixmap.getHeight();

        // Keeps the source format; getPixel and drawPixel both use RGBA8888 ints, and Color
        // converts in between. Example: (1.0, 0.5, 0, 0.5) becomes (0.5, 0.25, 0, 0.5), with alpha
        // unchanged.
        Pixmap ret = new Pixmap(w, h, pixmap.getFormat());
        Color color = new Color();
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                color.set(pixmap.getPixel(x, y));
                float a = color.a;
                color.r = color.r * a;
                color.g = color.g * a;
                color.b = color.b * a;

                ret.drawPixel(x, y, Color.rgba8888(color));
            }
        }
        return ret;
    }

    /**
     * 截取实体图片
     *
     * @param entity      实体
     * @param worldScreen 屏幕
     */
    public static Pixmap captureEntity(Entity entity, WorldScreen worldScreen) {
        // Defaults flip to true.
        return captureEntity(entity, worldScreen, true);
    }

    /**
     * 截取实体图片
     *
     * @param entity      实体
     * @param worldScreen 屏幕
     * @param flip        是否将图片翻转
     */
    public static Pixmap captureEntity(Entity entity, WorldScreen worldScreen, boolean flip) {
        // Uses the entity's full bounds as the capture rectangle.
        return captureEntityRegion(entity,
                worldScreen,
                entity.getX(),
                entity.getY(),
                entity.getWidth(),
                entity.getHeight(),
                flip);
    }

    /**
     * 截取实体图片的一部分
     *
     * @param entity      实体
     * @param worldScreen 屏幕
     * @param x           截取区域的 X 坐标
     * @param y           截取区域的 Y 坐标
     * @param width       宽
     * @param height      高
     */
    public static Pixmap captureEntityRegion(Entity entity, WorldScreen worldScreen, float x, float y, float width, float height) {
        return captureEntityRegion(entity, worldScreen, x, y, width, height, true);
    }

    /**
     * 截取实体图片的一部分
     *
     * @param entity      实体
     * @param worldScreen 屏幕
     * @param x           截取区域的 X 坐标
     * @param y           截取区域的 Y 坐标
     * @param width       宽
     * @param height      高
     * @param flip        是否将图片翻转
     */
    public static Pixmap captureEntityRegion(Entity entity, WorldScreen worldScreen, float x, float y, float width, float height, boolean flip) {
        // The buffer is sized to the world's width and height, and it is created and disposed on
        // every call.
        GLFrameBuffer<Texture> entityBuffer = new FrameBuffer(Pixmap.Format.RGBA8888,
                worldScreen.getWorld().getWidth(),
                worldScreen.getWorld().getHeight(),
                false);
        entityBuffer.begin();

        // Clearing to transparent black makes pixels the entity does not cover come back with zero
        // alpha.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Batch batch = worldScreen.getBatch();
        batch.begin();
        // For an EntitySet only its children are drawn, in list order; otherwise the entity draws
        // itself.
        if (entity instanceof EntitySet) {
            for (int index = 0; index < ((EntitySet) entity).getEntities().size(); index++) {
                ((EntitySet) entity).getEntities().get(index).draw(batch);
            }
        }
        else {
            entity.draw(batch);
        }
        // Ending the batch flushes pending draws into the framebuffer before the pixels are read.
        batch.end();

        // Each edge is clamped to [0, world size] and truncated, so the result can be smaller than
        // requested. With world width 800, x -20 and width 100 give x1 0 and x2 80.
        int x1 = x < 0 ? 0 : (x > worldScreen.getWorld().getWidth() ? worldScreen.getWorld().getWidth() : (int)x);
        int x2 = x + width < 0 ? 0 : (x + width > worldScreen.getWorld().getWidth() ? worldScreen.getWorld().getWidth() : (int)(x + width));
        int y1 = y < 0 ? 0 : (y > worldScreen.getWorld().getHeight() ? worldScreen.getWorld().getHeight() : (int)y);
        int y2 = y + height < 0 ? 0 : (y + height > worldScreen.getWorld().getHeight() ? worldScreen.getWorld().getHeight() : (int)(y + height));

        // The read must happen before end(), while this buffer is still bound. It starts at the
        // buffer height minus y2: with buffer height 600, y 550 and height 100, y2 is 600 and rows
        // 0 to 49 are read.
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x1, entityBuffer.getHeight() - y2, x2 - x1, y2 - y1);
        entityBuffer.end();
        entityBuffer.dispose();

        // The unflipped read is disposed once the flipped copy exists, so only one pixmap is
        // returned.
        if (flip) {
            Pixmap temp = flipVertically(pixmap);
            pixmap.dispose();
            pixmap = temp;
        }

        return pixmap;
    }

    /**
     * 上下翻转图片
     *
     * @param pixmap 图片
     */
    public static Pixmap flipVertically(Pixmap pixmap) {
        int w = pixmap.getWidth();
        int h = pixmap.getHeight();

        Pixmap ret = new Pixmap(w, h, pixmap.getFormat());
        for (int y = 0; y < h; y++) {
            // Row y of the copy takes source row h - 1 - y: with h 4, rows 0, 1, 2, 3 come from 3,
            // 2, 1, 0.
            ret.drawPixmap(pixmap, 0, y, 0, h - 1 - y, w, 1);
        }
        return ret;
    }

    // 将图片居中放到指定大小的新图片上
    public static Pixmap centerPixmap(Pixmap pixmap, float width, float height) {
        Pixmap ret = new Pixmap((int)width, (int)height, Pixmap.Format.RGBA8888);
        // The cast comes before the division, so offsets truncate toward zero: width 100 and a
        // 30-wide source give 35. A larger source gets a negative offset and is cropped on both
        // sides.
        ret.drawPixmap(pixmap,
                (int)(width - pixmap.getWidth()) / 2,
                (int)(height - pixmap.getHeight()) / 2);
        return ret;
    }

    // 取得材质的像素数据，数据未准备好时先准备
    public static Pixmap getTexturePixmap(Texture Texture) {
        if (!Texture.getTextureData().isPrepared()) {
            Texture.getTextureData().prepare();
        }
        // getRegionPixmap disposes the returned pixmap once it has copied from it.
        return Texture.getTextureData().consumePixmap();
    }

    // 复制区域的像素，flipY 时逐行上下翻转
    public static Pixmap getRegionPixmap(TextureRegion region, boolean flipY) {
        int width = region.getRegionWidth();
        int height = region.getRegionHeight();
        int x = region.getRegionX();
        // Source rows start at regionY minus the height: a 32×32 region at (64, 96) copies texture
        // pixels 64 to 95 in x and 64 to 95 in y.
        int y = region.getRegionY() - height;

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        Pixmap textureMap = getTexturePixmap(region.getTexture());
        if (!flipY) {
            pixmap.drawPixmap(textureMap, x, y, width, height, 0, 0, width, height);
        }
        else {
            for (int i = 0; i < height; i++) {
                // Flipping copies one row at a time, from source row y + i to destination row
                // height - 1 - i.
                pixmap.drawPixmap(textureMap, x, y + i, width, 1, 0, height - 1 - i, width, 1);
            }
        }
        // The texture's full pixmap is needed only for the copy and is released here. The caller
        // owns the returned pixmap, which PixmapCache keeps.
        textureMap.dispose();
        return pixmap;
    }
}
