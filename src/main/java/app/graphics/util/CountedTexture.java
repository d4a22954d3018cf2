/*
 * Texture subclass that keeps the shared static ResourceTracker.textureCount equal to the number
 * of live instances. Each constructor increments the count after its super call succeeds, so a
 * constructor that throws is never counted. dispose decrements the count only on the first call.
 */
package app.graphics.util;

import app.resource.tracking.ResourceTracker;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

/**
 * 统计纹理的创建与释放数量
 */
public class CountedTexture extends Texture {

    /**
     * Guards against repeated dispose calls, which would otherwise decrement the count more than
     * once per texture.
     */
    private boolean disposed;

    public CountedTexture(String internalPath) {
        super(internalPath);
        ResourceTracker.textureCount++;
    }

    public CountedTexture(FileHandle file) {
        super(file);
        ResourceTracker.textureCount++;
    }

    public CountedTexture(FileHandle file, boolean useMipMaps) {
        super(file, useMipMaps);
        ResourceTracker.textureCount++;
    }

    public CountedTexture(FileHandle file, Pixmap.Format format, boolean useMipMaps) {
        super(file, format, useMipMaps);
        ResourceTracker.textureCount++;
    }

    public CountedTexture(Pixmap pixmap) {
        super(pixmap);
        ResourceTracker.textureCount++;
    }

    public CountedTexture(Pixmap pixmap, boolean useMipMaps) {
        super(pixmap, useMipMaps);
        ResourceTracker.textureCount++;
    }

    public CountedTexture(Pixmap pixmap, Pixmap.Format format, boolean useMipMaps) {
        super(pixmap, format, useMipMaps);
        ResourceTracker.textureCount++;
    }

    public CountedTexture(int width, int height, Pixmap.Format format) {
        super(width, height, format);
        ResourceTracker.textureCount++;
    }

    public CountedTexture(TextureData data) {
        super(data);
        ResourceTracker.textureCount++;
    }

    protected CountedTexture(int glTarget, int glHandle, TextureData data) {
        super(glTarget, glHandle, data);
        ResourceTracker.textureCount++;
    }

    // 只释放一次,并同步减少计数
    @Override
    public void dispose() {
        // Later calls do nothing, so each texture subtracts from the count exactly once.
        if (!disposed)  {
            super.dispose();
            disposed = true;
            ResourceTracker.textureCount--;
        }
    }
}
