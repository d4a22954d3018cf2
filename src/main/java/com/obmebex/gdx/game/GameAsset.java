/*
 * Loads and caches game assets (textures, atlases, fonts, particle effects, Spine skeletons, text,
 * music and sounds) on top of a GameAssetManager. Most loaders queue a path the manager does not
 * contain, call finish(), then read the asset back with getAsset. On failure, config flags decide
 * whether to log, report through ExceptionLogger, and return a placeholder or null; the
 * placeholder is a black 64x64 texture wrapped in a one-region atlas. Music and sounds are cached
 * in path-keyed maps and generated textures in textureMap, and clearAll disposes these maps before
 * clearing the manager. Asynchronous texture requests wait in pendingLoads until repeated
 * updateLoading calls notify their listeners, and stopLoading halts this.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import app.asset.GameAssetManager;
import app.asset.loader.TextureLoader;
import app.audio.ManagedMusic;
import app.audio.ManagedSound;
import app.graphics.util.CountedTexture;
import app.asset.preload.PreloadListener;
import com.obmebex.gdx.animation.FrameAnimation;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.config.FallbackConfig;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.log.ExceptionLogger;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.lib.gdx.core.Fonts;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses implement loadCustomAssets, clearCustomAssets and reloadAll; no method shown here
 * calls them, so when they run is up to the caller.
 */
public abstract class GameAsset {

    static final String LOG_TAG = GameAsset.class.getSimpleName();

    public GameAssetManager assetManager;

    /**
     * Keyed by the path after loadMusic's ".ogg" to ".mp3" rewrite; loadMusic reads and writes it
     * under the this monitor, the same lock the synchronized clearMusic holds.
     */
    public HashMap<String, ManagedMusic> musicMap = new HashMap<String, ManagedMusic>();

    public HashMap<String, ManagedSound> soundMap = new HashMap<String, ManagedSound>();

    /**
     * Holds textures built from pixmaps by registerTexture, including the null and transparent
     * placeholders; clearTextures disposes every entry and empties the map.
     */
    public HashMap<String, Texture> textureMap = new HashMap<String, Texture>();

    /**
     * Each entry pairs a requested path (key) with its listener (value); loadTextureAsync appends
     * entries and updateLoading notifies and removes them.
     */
    private CopyOnWriteArrayList<NamedEntry> pendingLoads = new CopyOnWriteArrayList<NamedEntry>();

    private AssetList listener;

    /** 为 true 时 updateLoading 不再推进加载, 见 {@link #stopLoading()} */
    private boolean loadingStopped;

    /** 空图表标识符 */
    public static final String NULL_TEXTURE_ID = "virtual:texture/null";

    /**
     * Built on first getNullTexture call and set back to null by clearTextures, which has already
     * disposed it through textureMap.
     */
    private Texture nullTexture;

    /** 空精灵表 */
    private TextureAtlas nullAtlas;

    /**
     * The "null" region of nullAtlas, covering the whole null texture; it is returned as the
     * placeholder for missing regions and frames.
     */
    private TextureAtlas.AtlasRegion nullRegion;

    /** 透明贴图标识符 */
    public static final String TRANSPARENT_TEXTURE_ID = "virtual:texture/transparent";

    /**
     * A 1x1 Color.CLEAR texture, created lazily by getTransparentTexture or getTransparentRegion.
     */
    private Texture transparentTexture;

    public GameAsset() {
        // Uses Internal as the file type for both arguments of the manager.
        this(Files.FileType.Internal);
    }

    public GameAsset(Files.FileType fileType) {
        // Wraps the launcher's shared asset manager, passing the chosen file type along with
        // Internal.
        assetManager = new GameAssetManager(GameLauncher.getInstance().getAssetManager(), fileType, Files.FileType.Internal);
    }

    /**
     * 将资源名称编码为完整资源名称
     */
    public String encodePath(String path) {
        return assetManager.resolvePath(path);
    }

    /**
     * 返回该资源是否存在
     */
    public boolean fileExists(String path) {
        return assetManager.isExisting(path);
    }

    /**
     * 返回内部资源文件 {@code path} 的对象类型
     */
    public Class getAssetType(String path) {
        return assetManager.getType(path);
    }

    public void clearTextures() {
        if (GameConfig.LOG_ASSET || GameConfig.LOG_TEXTURE) {
            Gdx.app.log(LOG_TAG, "clear texture assets, texture map size:" + textureMap.size());
        }

        // 清除图像纹理
        disposeMap(textureMap);
        // These references point at textures that disposeMap has just disposed, so they are reset
        // and the lazy getters rebuild fresh placeholders on next use.
        nullTexture = null;
        nullAtlas = null;
        nullRegion = null;
        transparentTexture = null;
    }

    /**
     * 清除音乐资源
     */
    public synchronized void clearMusic() {
        if (GameConfig.LOG_ASSET || GameConfig.LOG_AUDIO) {
            Gdx.app.log(LOG_TAG, "clear music assets, music map size:" + musicMap.size());
        }

        disposeMap(musicMap);
    }

    /**
     * 清除声音资源
     */
    public synchronized void clearSounds() {
        if (GameConfig.LOG_ASSET || GameConfig.LOG_AUDIO) {
            Gdx.app.log(LOG_TAG, "clear sounds assets, sound map size:" + soundMap.size());
        }

        disposeMap(soundMap);
    }

    /**
     * 释放所有资源
     */
    public void dispose() {
        if (GameConfig.LOG_ASSET) {
            Gdx.app.log(LOG_TAG, "dispose, asset:" + this.toString());
        }

        // clearAll ends with assetManager.clear(), so it runs while the manager is still live and
        // before it is disposed.
        clearAll();

        assetManager.dispose();
    }

    public GameAssetManager getAssetManager() {
        return assetManager;
    }

    public String[] getAssetNames() {
        return assetManager.getLoadedPaths();
    }

    /**
     * 根据名称返回资源是否已加载
     *
     * @param name 文件名
     */
    public boolean isLoaded(String name) {
        // Resolves the name to a file handle before asking isValid; isCached, by contrast, passes
        // the raw name to contains.
        return assetManager.isValid(getFileHandle(name));
    }

    /**
     * 返回资源总数。
     */
    public int getAssetCount() {
        return assetManager.getTotalCount();
    }

    /**
     * 根据名称返回资源是否已存在
     *
     * @param name 文件名
     */
    public boolean isCached(String name) {
        return assetManager.contains(name);
    }

    public List<ManagedSound> getSounds() {
        // Returns a copy, so adding to or removing from the list leaves soundMap unchanged.
        return new ArrayList<ManagedSound>(soundMap.values());
    }

    /**
     * 创建空 {@link TextureAtlas.AtlasRegion}
     */
    private TextureAtlas.AtlasRegion createNullRegion() {
        // Calling getNullAtlas builds the atlas, and through it the null texture, if they do not
        // exist yet.
        return getNullAtlas().findRegion("null");
    }

    /**
     * 返回空 {@link TextureAtlas.AtlasRegion}
     */
    public TextureAtlas.AtlasRegion getNullRegion() {
        if (nullRegion == null) {
            nullRegion = createNullRegion();
        }

        return nullRegion;
    }

    /**
     * 创建空 {@link Texture}。
     */
    private Texture createNullTexture() {
        // Created lazily on first use and registered in textureMap, so clearTextures disposes it
        // and resets this field.
        return createSolidTexture(NULL_TEXTURE_ID, 64, 64, Color.BLACK);
    }

    /**
     * 返回空 {@link Texture}
     */
    public Texture getNullTexture() {
        if (nullTexture == null) {
            nullTexture = createNullTexture();
        }

        return nullTexture;
    }

    /**
     * 创建空 {@link TextureAtlas}。
     */
    private TextureAtlas createNullAtlas() {
        Texture texture = getNullTexture();
        TextureAtlas atlas = new TextureAtlas();
        // The single region spans the full texture. The atlas is not registered anywhere, so
        // clearTextures only drops this reference.
        atlas.addRegion("null", texture, 0, 0, texture.getWidth(), texture.getHeight());

        return atlas;
    }

    /**
     * 返回空 {@link TextureAtlas}
     */
    public TextureAtlas getNullAtlas() {
        if (nullAtlas == null) {
            nullAtlas = createNullAtlas();
        }

        return nullAtlas;
    }

    /**
     * 从指定路径返回 {@link ManagedMusic} 的新实例
     *
     * @param path 背景音乐路径
     */
    public ManagedMusic loadMusic(String path) {
        // Every ".ogg" in the path is rewritten, so "a.ogg" and "a.mp3" end up as the same map key
        // and the same ManagedMusic.
        path = path.replace(".ogg", ".mp3");

        // This uses the same monitor as the synchronized clearMusic, clearSounds and clearAudio,
        // so a lookup-and-insert cannot interleave with a clear.
        synchronized (this) {
            if (GameConfig.LOG_ASSET || GameConfig.LOG_AUDIO) {
                Gdx.app.log(LOG_TAG, "load managed music, path:" + path);
            }

            // 检查之前的资源是否存在。
            if (musicMap.containsKey(path)) {
                if (GameConfig.LOG_ASSET || GameConfig.LOG_AUDIO) {
                    Gdx.app.log(LOG_TAG, "retrieve managed music, path:" + path);
                }

                // Repeated calls with the same path return the one cached instance rather than a
                // new ManagedMusic.
                return musicMap.get(path);
            }

            if (GameConfig.LOG_ASSET || GameConfig.LOG_AUDIO) {
                Gdx.app.log(LOG_TAG, "create managed music, path:" + path);
            }

            // Only the resolved file handle goes to ManagedMusic; the map key stays the
            // unresolved, rewritten path.
            ManagedMusic music = new ManagedMusic(assetManager.resolve(path));
            musicMap.put(path, music);

            return music;
        }
    }

    /**
     * 创建背景音乐加载器
     *
     * @param name 背景音乐
     */
    @Deprecated
    public com.badlogic.gdx.audio.Music createMusicLoader(ManagedMusic name) {
        throw new UnsupportedOperationException();
    }

    /**
     * 创建声音加载器
     *
     * @param name 声音
     */
    @Deprecated
    public com.badlogic.gdx.audio.Sound createSoundLoader(ManagedSound name) {
        throw new UnsupportedOperationException();
    }

    public int getLoadingCount() {
        return assetManager.getQueuedTasks();
    }

    public int getQueuedCount() {
        return assetManager.getProgress();
    }

    /**
     * 返回已加载和待加载的资源总数, 与 {@link #getAssetCount()} 一起用作加载进度。
     */
    public int getTotalCount() {
        // For example, 8 assets already counted plus 2 queued tasks gives 10, so progress would
        // read 8 of 10.
        return getAssetCount() + getLoadingCount();
    }

    /**
     * 停止异步加载。离开游戏时调用, 之后 {@link #updateLoading()} 不再推进加载队列, 也不再通知等待中的监听器。
     */
    public void stopLoading() {
        // No shown code sets the flag back to false, so once set, updateLoading returns false on
        // every later call.
        loadingStopped = true;
    }

    /**
     * 返回以 {@link Color#CLEAR} 填充的纹理
     *
     * @return 完全透明的纹理
     */
    public Texture getTransparentTexture() {
        if (transparentTexture == null) {
            transparentTexture = createTransparentTexture();
        }

        return transparentTexture;
    }

    /**
     * 返回基于透明纹理的 {@link TextureRegion}
     *
     * @return 完全透明的纹理区域
     */
    public TextureRegion getTransparentRegion() {
        if (transparentTexture == null) {
            transparentTexture = createTransparentTexture();
        }

        // Each call creates a new region object, but all of them share the one cached transparent
        // texture.
        return new TextureRegion(transparentTexture);
    }

    private Texture createTransparentTexture() {
        return createSolidTexture(TRANSPARENT_TEXTURE_ID, 1, 1, Color.CLEAR);
    }

    public TextureRegion loadRegion(String path) {
        // Passes false, so no RGBA8888 conversion is requested.
        return loadTextureRegion(path, false);
    }

    /**
     * 根据文件路径加载图表集
     *
     * @param path 图集文件路径
     */
    public TextureAtlas loadAtlas(String path) {
        // The load and finish happen only on the first request; later calls go straight to
        // getAsset.
        if (!assetManager.contains(path)) {
            if (GameConfig.LOG_ASSET) {
                Gdx.app.log(LOG_TAG, "blocked atlas loading, path:" + path);
            }
            assetManager.load(path, TextureAtlas.class);
            assetManager.finish();
        }

        TextureAtlas atlas = assetManager.getAsset(path);

        if (atlas != null) {
            return atlas;
        }

        String encodedPath = assetManager.resolvePath(path);

        // The encoded path is appended only when resolvePath changed the name, which keeps the
        // message short when the two are equal.
        String errorMessage = path.equals(encodedPath) ? ("Failed to load texture atlas. Path:" + path)
                : ("Failed to load texture atlas. Path:" + path + " Encoded:" + encodedPath);

        if (GameConfig.LOG_ERROR) {
            Gdx.app.log(LOG_TAG, errorMessage);
        }

        if (FallbackConfig.REPORT_MISSING_ASSET) {
            ExceptionLogger.log(this, new GdxRuntimeException(errorMessage));
        }

        // With placeholders on, a missing atlas is replaced by the one-region null atlas, so
        // callers never receive null.
        if (FallbackConfig.USE_PLACEHOLDER_ASSET) {
            return getNullAtlas();
        }

        return null;
    }

    /**
     * 获取文件句柄。
     */
    public com.badlogic.gdx.files.FileHandle getFileHandle(String path) {
        return assetManager.resolve(path);
    }

    /**
     * 从名称加载图片区域
     *
     * @param path       图表集路径
     * @param regionName 无后缀图片名
     */
    public TextureRegion loadAtlasRegionByName(String path, String regionName) {
        return loadAtlasRegion(path, regionName, -1);
    }

    /**
     * 加载图片区域
     *
     * @param id         图表集路径
     * @param path       不带任何后缀的区域名称，如：elephant_10
     * @param frameIndex 区域索引，-1 表示不限
     */
    public TextureRegion loadAtlasRegion(String id, String path, int frameIndex) {
        // loadAtlas can return null when placeholders are off; that case reaches the error path
        // below.
        TextureAtlas atlas = loadAtlas(id);
        // The null guard covers loadAtlas returning null when placeholders are off.
        TextureAtlas.AtlasRegion region = atlas != null ? atlas.findRegion(path, frameIndex) : null;
        if (region != null) {
            // The atlas region is flipped in place and is shared by every caller. The first lookup
            // flips it, and later lookups find isFlipY already true and leave it as is.
            if (!region.isFlipY()) {
                // 上下翻转区域
                region.flip(false, true);
            }

            return region;
        }

        // Reached both when the atlas is missing and when it lacks the named frame, so the message
        // includes the atlas path, the region name and the index.
        String errorMessage = "Failed to load texture region. Path:" + id + ", Name:" + path + ", Index:" + frameIndex;
        if (GameConfig.LOG_ERROR) {
            Gdx.app.log(LOG_TAG, errorMessage);
        }

        if (FallbackConfig.REPORT_MISSING_ASSET) {
            ExceptionLogger.log(this, new GdxRuntimeException(errorMessage));
        }

        if (FallbackConfig.USE_PLACEHOLDER_ASSET) {
            return getNullRegion();
        }

        return null;
    }

    public Texture loadTexture(String path) {
        return loadTextureFile(path, false);
    }

    /**
     * 加载纹理并设置线性过滤
     *
     * @param path          图片路径
     * @param forceRGBA8888 是否强制转换为 RGBA8888
     */
    public Texture loadTextureFile(String path, boolean forceRGBA8888) {
        if (!assetManager.contains(path)) {
            if (GameConfig.LOG_ASSET) {
                Gdx.app.log(LOG_TAG, "blocked texture loading, path:" + path);
            }

            // The conversion parameter only matters on the call that queues the load; a later call
            // with a different forceRGBA8888 gets the already cached texture unchanged.
            TextureLoader.ConvertTextureParameter parameters = new TextureLoader.ConvertTextureParameter();
            parameters.convertFormat = forceRGBA8888;
            assetManager.load(path, Texture.class, parameters);
            assetManager.finish();
        }

        Texture textureReference = assetManager.getAsset(path);

        if (textureReference != null) {
            Texture texture = textureReference;
            // The filter is applied to the shared managed texture on every call, so it affects
            // every holder of that texture.
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            return texture;
        }

        String errorMessage = "Failed to load texture. Path:" + path;
        if (GameConfig.LOG_ERROR) {
            Gdx.app.log(LOG_TAG, errorMessage);
        }

        if (FallbackConfig.REPORT_MISSING_ASSET) {
            ExceptionLogger.log(this, new GdxRuntimeException(errorMessage));
        }

        if (FallbackConfig.USE_PLACEHOLDER_ASSET) {
            // The null placeholder lives in textureMap, not in the asset manager.
            return getNullTexture();
        }

        return null;
    }

    /**
     * 从文件加载纹理区域
     *
     * @param path 文件路径
     * @param rgba 是否进行 RGBA8888 转换
     */
    public TextureRegion loadTextureRegion(String path, boolean rgba) {
        Texture texture = loadTextureFile(path, rgba);

        if (texture != null) {
            // A new region object is created on each call, so it is never flipped yet and the flip
            // below runs every time.
            TextureRegion textureRegion = new TextureRegion(texture, 0, 0, texture.getWidth(),
                    texture.getHeight());

            if (!textureRegion.isFlipY()) {
                // 上下翻转区域
                textureRegion.flip(false, true);
            }
            return textureRegion;
        }

        // Reached only when loadTextureFile returned null, after it already logged and reported
        // its own message.
        String errorMessage = "Failed to load texture region. Path:" + path;
        if (GameConfig.LOG_ERROR) {
            Gdx.app.log(LOG_TAG, errorMessage);
        }

        if (FallbackConfig.REPORT_MISSING_ASSET) {
            ExceptionLogger.log(this, new GdxRuntimeException(errorMessage));
        }

        if (FallbackConfig.USE_PLACEHOLDER_ASSET) {
            return getNullRegion();
        }

        return null;
    }

    /**
     * 异步加载纹理
     */
    public void loadTextureAsync(String path, ConfigValue listener) {
        if (!assetManager.contains(path)) {
            // The load is queued without calling finish. Nothing checks for duplicates, so two
            // requests for the same path add two entries, and both listeners are notified later.
            pendingLoads.add(new NamedEntry(path, listener));
            assetManager.load(path, Texture.class);
        } else {
            // When the path is already known, the listener runs right away on the caller's thread
            // instead of waiting for updateLoading.
            listener.onSuccess(path);
        }
    }

    /**
     * 加载字体
     *
     * @param fontConfig 字体配置
     * @return 字体
     */
    public BitmapFontCache loadFont(FontConfig fontConfig) {
        // Only the font config's path is used.
        return loadFreeTypeFont(fontConfig.getPath());
    }

    /**
     * 加载 FreeType 字体，失败时可回退到默认字体
     *
     * @param path 字体文件路径
     * @return 字体
     */
    public BitmapFontCache loadFreeTypeFont(String path) {
        if (!assetManager.contains(path)) {
            if (GameConfig.LOG_ASSET) {
                Gdx.app.log(LOG_TAG, "blocked free type font loading, path:" + path);
            }
            assetManager.load(path, BitmapFontCache.class);
            assetManager.finish();
        }

        BitmapFontCache bitmapFontCache = assetManager.getAsset(path);

        if (bitmapFontCache != null) {
            return bitmapFontCache;
        }

        // 加载失败
        Throwable t = new GdxRuntimeException("Failed to load free type font, path:" + path);
        // Unlike the texture and atlas loaders, this failure is reported regardless of
        // REPORT_MISSING_ASSET.
        ExceptionLogger.log(this, t);

        // 加载失败时回退到默认字体
        if (FallbackConfig.USE_FALLBACK_FONT && !path.equals(Fonts.defaultFont.getPath())) {
            return loadFont(Fonts.defaultFont);
        }

        return null;
    }

    /**
     * 加载位图字体
     *
     * @param path 字体文件，如 bitmap font 中的 .fnt 文件
     * @return 位图字体
     */
    public BitmapFont loadBitmapFont(String path) {
        if (!assetManager.contains(path)) {
            if (GameConfig.LOG_ASSET) {
                Gdx.app.log(LOG_TAG, "blocked bitmap font loading, path:" + path);
            }

            com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter fontParam = new com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter();
            // The font is loaded flipped so it matches the vertically flipped regions the texture
            // and atlas loaders hand out.
            fontParam.flip = true;

            assetManager.load(path, BitmapFont.class, fontParam);

            assetManager.finish();
        }

        BitmapFont bitmapFont = assetManager.getAsset(path);

        if (bitmapFont != null) {
            return bitmapFont;
        }

        // 加载失败
        Throwable t = new GdxRuntimeException("Failed to load bitmap font, path:" + path);
        ExceptionLogger.log(this, t);

        // 加载失败时回退字体
        if (FallbackConfig.USE_FALLBACK_FONT) {
            // The fallback is a flipped built-in BitmapFont created on each failing call; it is
            // not stored in the asset manager.
            bitmapFont = new BitmapFont(true);
            return bitmapFont;
        }

        return null;
    }

    /**
     * 加载粒子特效
     *
     * @param path 特效文件路径
     */
    public ParticleEffect loadParticleEffect(String path) {
        if (!assetManager.contains(path)) {
            if (GameConfig.LOG_ASSET) {
                Gdx.app.log(LOG_TAG, "blocked particle effect loading, path:" + path);
            }

            assetManager.load(path, ParticleEffect.class);
            assetManager.finish();
        }

        ParticleEffect effect = assetManager.getAsset(path);

        if (effect != null) {
            return effect;
        }

        String errorMessage = "Failed to load particle effect, path:" + path;

        if (GameConfig.LOG_ERROR) {
            Gdx.app.log(LOG_TAG, errorMessage);
        }

        // Unlike textures, there is no ExceptionLogger report and no placeholder; a missing effect
        // yields null.
        return null;
    }

    /**
     * 加载骨骼动画
     */
    public SpineAsset loadSpineAnimation(String path) {
        // The extension is resolved first, so contains, load and getAsset all use the same full
        // name.
        String pathToLoad = resolveSpinePath(path);
        if (!assetManager.contains(pathToLoad)) {
            if (GameConfig.LOG_ASSET) {
                Gdx.app.log(LOG_TAG, "blocked spine loading, path:" + pathToLoad);
            }

            assetManager.load(pathToLoad, SpineAsset.class);
            assetManager.finish();
        }

        SpineAsset spineAsset = assetManager.getAsset(pathToLoad);

        if (spineAsset != null) {
            return spineAsset;
        }

        String errorMessage = "Failed to load spine animation. Path:" + pathToLoad;

        if (GameConfig.LOG_ERROR) {
            Gdx.app.log(LOG_TAG, errorMessage);
        }

        // As with particle effects, a missing skeleton yields null with no placeholder.
        return null;
    }

    /**
     * 加载文本内容
     *
     * @param path 文本文件路径
     */
    public String loadText(String path) {
        if (!assetManager.contains(path)) {
            if (GameConfig.LOG_ASSET) {
                Gdx.app.log(LOG_TAG, "blocked text content loading, path:" + path);
            }

            assetManager.load(path, String.class);
            assetManager.finish();
        }

        String text = assetManager.getAsset(path);

        if (text != null) {
            return text;
        }

        String errorMessage = "Failed to load text, path:" + path;

        if (GameConfig.LOG_ERROR) {
            Gdx.app.log(LOG_TAG, errorMessage);
        }

        // A missing text file yields null; only the LOG_ERROR log records it.
        return null;
    }

    /**
     * 从声音文件加载 {@link ManagedSound}
     *
     * @param path 声音路径
     */
    public ManagedSound loadSound(String path) {
        // The same ".ogg" to ".mp3" rewrite as loadMusic, so sound keys follow the same rule.
        path = path.replace(".ogg", ".mp3");

        synchronized (this) {
            if (GameConfig.LOG_ASSET || GameConfig.LOG_AUDIO) {
                Gdx.app.log(LOG_TAG, "load managed sound, path:" + path);
            }

            if (soundMap.containsKey(path)) {
                if (GameConfig.LOG_ASSET || GameConfig.LOG_AUDIO) {
                    Gdx.app.log(LOG_TAG, "retrieve managed sound, path:" + path);
                }
                return soundMap.get(path);
            }

            // The sound is created and cached before the log line, so the "create" message appears
            // only after the map holds it.
            ManagedSound sound = new ManagedSound(assetManager.resolve(path));
            soundMap.put(path, sound);

            if (GameConfig.LOG_ASSET || GameConfig.LOG_AUDIO) {
                Gdx.app.log(LOG_TAG, "create managed sound, path:" + path);
            }

            return sound;
        }
    }

    /**
     * 推进异步资源加载，并通知等待中的监听器
     *
     * @return 加载完毕时为 true
     */
    public boolean updateLoading() {
        // Returning false makes a caller that loops until true keep waiting, and pending listeners
        // stay unnotified.
        if (loadingStopped) {
            return false;
        }

        // Polls the queue one step, then reports at most one finished async texture per call and
        // removes its entry from pendingLoads, so a listener's onLoaded runs once for the path.
        if (assetManager.getQueuedTasks() > 0) {
            // Advances the manager's queue by one step; its result becomes this call's return
            // value.
            boolean result = assetManager.pollLoad();

            // 每次最多通知一个已加载的资源
            for (int i = 0, n = pendingLoads.size(); i < n; i++) {
                NamedEntry entry = pendingLoads.get(i);

                if (assetManager.contains(entry.key)) {
                    NamedEntry e = entry;
                    // The entry is removed before its listener runs, so the final queue-empty pass
                    // cannot notify it a second time. Removing by index is fine here because the
                    // loop breaks immediately afterwards.
                    pendingLoads.remove(i);
                    e.value.onSuccess(e.key);
                    break;
                }
            }

            return result;
        }

        // Only reached once the queue is empty: every pending entry gets exactly one final
        // onLoaded or onFailed, decided by whether the asset manager now holds it, and then those
        // entries are removed; entries added during this pass stay for the next call.
        int n = pendingLoads.size();
        for (int i = 0; i < n; i++) {
            NamedEntry entry = pendingLoads.get(i);
            NamedEntry e = entry;
            String filename = e.key;
            ConfigValue callback = e.value;
            // A path counts as failed when the manager still does not contain it after its queue
            // has emptied.
            if (assetManager.contains(e.key)) {
                callback.onSuccess(filename);
            } else {
                callback.onFailure(filename);
            }
        }

        // Removes only the first n entries, the ones just notified.
        pendingLoads.subList(0, n).clear();

        // Returns true even when some listeners received onFailure.
        return true;
    }

    public List<ManagedMusic> getMusics() {
        // Returns a copy, so changes to the list leave musicMap unchanged.
        return new ArrayList<ManagedMusic>(musicMap.values());
    }

    /**
     * 清除资源管理器之外分配的资源，并清空资源管理器
     */
    public void clearAll() {
        if (GameConfig.LOG_ASSET) {
            Gdx.app.log(LOG_TAG,
                    "clear assets allocated outside of asset manager, asset class:" + getClass());
        }

        // Audio and generated textures are disposed first because they were made outside the
        // manager; the manager's own assets are cleared last.
        clearAudio();
        clearTextures();

        assetManager.clear();
    }

    public abstract void clearCustomAssets();

    /**
     * 清除音乐和音效资源
     */
    public synchronized void clearAudio() {
        // Being synchronized, this holds the lock across both clears, so no loadMusic or loadSound
        // can slip in between them.
        clearMusic();
        clearSounds();
    }

    /**
     * 返回加载的文件是否存在
     *
     * @param name 文件名
     */
    public boolean isAvailable(String name) {
        // Same check as isLoaded: the resolved handle is passed to isValid.
        return assetManager.isValid(getFileHandle(name));
    }

    /**
     * 返回该资产是否已经完全加载
     *
     * @param name 文件路径
     */
    public boolean isReady(String name) {
        return assetManager.isValid(getFileHandle(name));
    }

    public FontConfig getDefaultFontConfig() {
        return Fonts.defaultFont;
    }

    /**
     * 返回该资源是否已经完全加载，同 {@link #isLoaded(String)}
     */
    public boolean isAssetLoaded(String path) {
        return isLoaded(path);
    }

    /**
     * 按行列切分纹理创建帧动画
     */
    @Deprecated
    public FrameAnimation createFrameAnimation(String path, int rows, int cols, int frameCount) {
        Texture texture = loadTexture(path);
        // Each cell is the texture width divided by cols and the height divided by rows. For
        // example, a 256x128 texture with rows=2 and cols=4 gives 64x64 cells.
        TextureRegion[][] textureRegions = TextureRegion.split(texture, texture.getWidth() / cols, texture.getHeight() / rows);
        TextureRegion[] keyFrames = new TextureRegion[frameCount];

        int index = 0;

        for (int i = 0; i < frameCount; i++) {
            // Frames are read row by row. With cols=4, i=5 gives row 1 and column 5 - 4 = 1.
            int row = i / cols;

            keyFrames[index] = textureRegions[row][i - row * cols];

            // The split regions are fresh objects, so each one is flipped exactly once here.
            keyFrames[index].flip(false, true);

            index++;
        }

        return new FrameAnimation(0.06f, keyFrames);
    }

    /**
     * 返回指定图表集中名称为 {@code name} 或以 {@code name/} 开头的所有帧，
     * 按名称和索引排序后组成 {@link FrameAnimation}
     */
    public FrameAnimation loadFrameAnimation(String path, String name) {
        TextureAtlas atlas = loadAtlas(path);

        Array<TextureAtlas.AtlasRegion> frames = new Array<TextureAtlas.AtlasRegion>();

        // When loadAtlas returns null the loop never runs, frames stays empty, and the failure
        // branch below handles it.
        for (int i = 0; atlas != null && i < atlas.getRegions().size; i++) {
            TextureAtlas.AtlasRegion region = atlas.getRegions().get(i);
            // The "/" is required, so for name "run" a region "run/jump" matches but "runner" does
            // not.
            if (region.name.startsWith(name + "/")) {
                // 该名称有子名称
                frames.add(region);
            } else if (region.name.equals(name)) {
                // 否则，名称和区域名称相同
                frames.add(region);
            }
        }

        // Reached when the atlas is missing or has no matching region; with placeholders on, the
        // animation becomes a single null frame.
        if (frames.size == 0) {
            String errorMessage = "Failed to load frame animation. Path:" + path + ", Name:" + name;
            if (GameConfig.LOG_ERROR) {
                Gdx.app.log(LOG_TAG, errorMessage);
            }

            if (FallbackConfig.REPORT_MISSING_ASSET) {
                ExceptionLogger.log(this, new GdxRuntimeException(errorMessage));
            }

            if (FallbackConfig.USE_PLACEHOLDER_ASSET) {
                frames.add(getNullRegion());
            } else {
                return null;
            }
        }

        // 根据编号排序
        frames.sort(new Comparator<TextureAtlas.AtlasRegion>() {

            // Example: regions "run"#1, "run/b", "run"#0 and "run/a" sort to "run"#0, "run"#1,
            // "run/a", "run/b". The name decides first, and the index breaks ties.
            @Override
            public int compare(TextureAtlas.AtlasRegion o1, TextureAtlas.AtlasRegion o2) {
                // 如果名字不同，按照名字排序
                if (!o1.name.equals(o2.name)) {
                    return o1.name.compareTo(o2.name);
                }

                // 否则，按照编号排序
                return o1.index - o2.index;
            }
        });

        for (int i = 0; i < frames.size; i++) {
            // 尚未上下翻转的帧
            if (!frames.get(i).isFlipY()) {
                // The regions belong to the shared atlas, so the flip persists. Loading the same
                // animation again skips frames already flipped, and so does loadAtlasRegion.
                frames.get(i).flip(false, true);
            }
        }

        return new FrameAnimation(0.06f, frames);
    }

    public abstract void reloadAll();

    /**
     * 卸载指定资源
     */
    public void unload(String name) {
        // Passes the name as given to the manager, without resolving it first.
        assetManager.clearAsset(name);
    }

    /**
     * 检查指定区域是否存在
     *
     * @param path       图片集路径（有后缀）
     * @param regionName 无后缀图片名
     */
    public boolean isRegionAvailable(String path, String regionName) {
        // Index -1 is passed through to findRegion.
        return hasRegion(path, regionName, -1);
    }

    /**
     * 检查指定区域是否存在
     *
     * @param path       图片集路径（有后缀）
     * @param regionName 无后缀图片名
     */
    public boolean hasRegion(String path, String regionName, int index) {
        // Checks that the atlas file exists first, so a missing atlas never reaches the blocking load
        // and its placeholder.
        return isAtlasLoaded(path) && (loadAtlas(path).findRegion(regionName, index) != null);
    }

    /** 返回纹理集是否已经加载 */
    public boolean isAtlasLoaded(String path) {
        // Checks the resolved file handle with isValid, the same test as isLoaded and hasFile.
        return assetManager.isValid(getFileHandle(path));
    }

    public boolean isSoundLoaded(String path) {
        return assetManager.isValid(getFileHandle(path));
    }

    /**
     * 检查骨骼动画文件是否加载完毕
     */
    public boolean isAnimationLoaded(String path) {
        // The suffix is resolved the same way loadSpineAnimation does, so both look at the same
        // file.
        return assetManager.isValid(getFileHandle(resolveSpinePath(path)));
    }

    /**
     * 补全骨骼动画路径的后缀，优先 .skel，其次 .json
     */
    public String resolveSpinePath(String path) {
        // Any path that already ends in ".json" or ".skel" is used unchanged.
        if (path.endsWith(".json") || path.endsWith(".skel")) {
            // 已是完整资产名称，直接返回
            return path;
        }

        // .skel wins over .json when its file exists; if neither file exists, the bare path is
        // returned unchanged and the caller's load will use it as is.
        if (isFileLoaded(getFileHandle(path + ".skel"))) {
            // 优先使用骨骼文件格式
            path += ".skel";
        } else if (isFileLoaded(getFileHandle(path + ".json"))) {
            // Example: for "hero", "hero.skel" is chosen when valid, otherwise "hero.json",
            // otherwise plain "hero".
            path += ".json";
        }

        return path;
    }

    /**
     * 返回文件是否存在
     *
     * @param name 文件路径和名称
     */
    public boolean hasFile(String name) {
        return assetManager.isValid(getFileHandle(name));
    }

    /**
     * 返回 {@code  path} 中给出的文件是否加载完毕
     *
     * @param path 路径
     * @return 是否已经完全加载
     */
    public boolean isFileLoaded(com.badlogic.gdx.files.FileHandle path) {
        return assetManager.isValid(path);
    }

    private <T extends Disposable> void disposeMap(HashMap<String, T> map) {
        // Each value is disposed and then removed through the iterator, so the map is empty
        // afterwards; an empty map does nothing. If a dispose throws, that entry and the ones not
        // yet visited remain in the map.
        Iterator<T> it = map.values().iterator();

        while (it.hasNext()) {
            T disposable = it.next();
            disposable.dispose();
            it.remove();
        }
    }

    public AssetList getListener() {
        return this.listener;
    }

    public void setListener(AssetList listener) {
        this.listener = listener;
    }

    /**
     * 使用指定颜色创建纯色纹理
     *
     * @param path   纹理路径
     * @param width  宽
     * @param height 高
     */
    public Texture createSolidTexture(String path, int width, int height, Color color) {
        // The pixmap is always RGBA8888 and is filled entirely with the given color before being
        // wrapped.
        Pixmap pm = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pm.setColor(color);
        pm.fill();

        return registerTexture(path, pm);
    }

    /**
     * 将像素图注册到 {@link #textureMap}
     */
    public Texture registerTexture(String path, Pixmap pixmap) {
        // The texture is stored in textureMap under the given path, so clearTextures disposes it
        // along with the others.
        CountedTexture texture = new CountedTexture(pixmap);

        textureMap.put(path, texture);

        return texture;
    }

    public abstract void loadCustomAssets(PreloadListener loadingListener);

}
