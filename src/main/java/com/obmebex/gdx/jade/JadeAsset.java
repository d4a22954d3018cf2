/*
 * Loads and caches game assets (texture regions, frame animations, spine data, particle effects,
 * atlases, documents, fonts, audio and plain values) by name, and applies them to entity trees.
 * getAssetInfos merges the loader's infos with item infos and caches the result per args array.
 * loadInfos first finishes any queued asynchronous loads, then runs loadAssetInfo for each info;
 * that method resolves a path, picks a loader by Type, stores the result in the matching
 * name-keyed map and records the path in assetPaths. A refresh reloads only infos whose path
 * changed. The name lookups never load on a miss, except audio, which is loaded lazily, and
 * applyAssets hands each named leaf entity the asset stored under its name.
 */
package com.obmebex.gdx.jade;

import app.plugin.ServiceLocator;
import app.audio.ManagedMusic;
import app.audio.ManagedSound;
import app.drawable.text.FreeTypeTextDrawable;
import app.locale.LocaleManager;
import app.locale.StringKeys;
import app.locale.TextCodes;
import app.asset.preload.PreloadListener;
import app.util.ArrayUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.FrameAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.animation.SpineDrawable;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameAsset;
import com.obmebex.gdx.proguard.ReflectionBase;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.TextAttributes;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.Fonts;

import java.util.HashMap;
import java.util.Locale;

/**
 * Relies on the inherited assetManager, fileExists and load* helpers; this class picks the helper
 * and the target map for each asset type.
 */
public class JadeAsset extends GameAsset implements ReflectionBase {

    /**
     * Modes for loadInfos: ACTION_LOAD loads every info, while ACTION_REFRESH reloads only infos
     * whose argument-applied path differs from the one recorded in assetPaths.
     */
    public static final int ACTION_LOAD = 0;
    public static final int ACTION_REFRESH = 1;

    /**
     * Type tags are compared with JadeAssetInfo.Type by equals, and getAssetType2 returns some of
     * them from file extensions; ANIMATION, LIST and BUTTON are all loaded as frame animations.
     */
    public static final String IMAGE = "IMAGE";
    public static final String ANIMATION = "ANIMATION";
    public static final String LIST = "LIST";
    public static final String BUTTON = "BUTTON";
    public static final String ATLAS = "ATLAS";
    public static final String SPINE = "SPINE";
    public static final String DOCUMENT = "DOCUMENT";
    public static final String MUSIC = "MUSIC";
    public static final String SOUND = "SOUND";
    public static final String EFFECT = "EFFECT";
    public static final String TEXT = "TEXT";
    public static final String FONT = "FONT";
    public static final String BITMAP = "BITMAP";
    public static final String POSITION = "POSITION";
    public static final String VALUE = "VALUE";

    /**
     * All three audio extensions map to MUSIC in getAssetType2; OGG_EXTENSION is also appended to
     * voice file names.
     */
    public static final String AUDIO_EXTENSION = ".mp3";
    public static final String OGG_EXTENSION = ".ogg";
    public static final String WAV_EXTENSION = ".wav";

    static final String TAG = "JadeAsset";

    /**
     * Cache of merged infos, rebuilt by getAssetInfos when it is null or when the game's args
     * array is a different object than cachedConfigPaths.
     */
    private JadeAssetInfo[] assetInfos;
    /**
     * Args array the cache was built for; it is compared by reference, not by content.
     */
    private String[] cachedConfigPaths;

    /**
     * Project-relative dirs, fixed in the constructor from the root dir at that time; they are
     * prefixed with the root only when it is non-empty.
     */
    public final String projectDir;
    public final String spineDir;
    public final String effectDir;
    public final String voiceDir;
    public final String uiBaseDir;

    /**
     * Shared and core dirs are never prefixed with the root dir.
     */
    public final String sharedImageDir;
    public final String sharedSpineDir;
    public final String sharedFontDir;
    public final String sharedEffectDir;
    public final String sharedVoiceDir;
    public final String sharedUiBaseDir;

    public final String coreUiBaseDir;

    /**
     * Name-keyed stores filled by loadAssetInfo and read by the get* lookups, which return null on
     * a miss.
     */
    protected HashMap<String, TextureRegion> textureRegions = new HashMap<String, TextureRegion>();
    protected HashMap<String, SpineAsset> spineAnimations = new HashMap<String, SpineAsset>();
    protected HashMap<String, FrameAnimation> animationFrames = new HashMap<String, FrameAnimation>();
    protected HashMap<String, ParticleEffect> particleEffects = new HashMap<String, ParticleEffect>();
    protected HashMap<String, TextureAtlas> textureAtlases = new HashMap<String, TextureAtlas>();
    protected HashMap<String, String> documents = new HashMap<String, String>();
    protected HashMap<String, ManagedMusic> musics = new HashMap<String, ManagedMusic>();
    protected HashMap<String, ManagedSound> sounds = new HashMap<String, ManagedSound>();
    /**
     * Keyed by info.Name for FONT entries, but by the font name taken from the text attributes for
     * TEXT entries.
     */
    protected HashMap<String, BitmapFontCache> freeTypeFonts = new HashMap<String, BitmapFontCache>();
    protected HashMap<String, BitmapFont> bitmapFonts = new HashMap<String, BitmapFont>();
    protected HashMap<String, String> values = new HashMap<String, String>();

    /**
     * Maps each name to the resolved path of its last load, recorded even when that load fails;
     * ACTION_REFRESH compares against it.
     */
    protected HashMap<String, String> assetPaths = new HashMap<String, String>();

    private JadeGame<?, ?> game;

    public JadeAsset(JadeGame<?, ?> game) {
        this(game, Files.FileType.Local);
    }

    public JadeAsset(JadeGame<?, ?> game, Files.FileType type) {
        // WebGL always reads Internal files, whatever type was passed in.
        super(Gdx.app.getType() == Application.ApplicationType.WebGL ?
            Files.FileType.Internal : type);

        this.game = game;
        // With root "proj", spineDir is "proj/spine"; with an empty root it is just "spine", so no
        // leading slash appears.
        if (!this.getRootDir().equals("")) {
            this.projectDir = this.getRootDir();
            this.spineDir = this.getRootDir() + "/spine";
            this.effectDir = this.getRootDir() + "/effect";
            this.voiceDir = this.getRootDir() + "/voice";
            this.uiBaseDir = this.getRootDir() + "/ui/base";
        }
        else {
            this.projectDir = "";
            this.spineDir = "spine";
            this.effectDir = "effect";
            this.voiceDir = "voice";
            this.uiBaseDir = "ui/base";
        }

        this.sharedImageDir = "shared/image";
        this.sharedSpineDir = "shared/spine";
        this.sharedFontDir = "shared/font";
        this.sharedEffectDir = "shared/effect";
        this.sharedVoiceDir = "shared/voice";
        this.sharedUiBaseDir = "shared/ui/base";
        this.coreUiBaseDir = "core/ui/base";
    }

    /**
     * Splits an atlas-style path into the atlas file and the region name after it:
     * "ui/pack.atlas/btn" gives ["ui/pack.atlas", "btn"] and "a/b/c.png" gives ["a/b", "c.png"].
     * The region part may hold slashes, so "a.txt/x/y" gives ["a.txt", "x/y"]. With no marker and
     * no slash, lastIndexOf returns -1 and substring throws, which is why callers first check that
     * split("/").length >= 2.
     */
    private String[] splitTexturePath(String fullPath) {
        int fileIndex;
        if (fullPath.contains(".txt/")) {
            // Adding the length of ".txt" lands the index on the slash, which the second substring
            // skips with +1.
            fileIndex = fullPath.indexOf(".txt/") + ".txt".length();
        }
        else if (fullPath.contains(".atlas/")) {
            fileIndex = fullPath.indexOf(".atlas/") + ".atlas".length();
        }
        else {
            fileIndex = fullPath.lastIndexOf("/");
        }

        return new String[] {
            fullPath.substring(0, fileIndex),
            fullPath.substring(fileIndex + 1)
        };
    }

    /**
     * Loads one info synchronously and stores the result under info.Name in the map for its type.
     * A failure is only logged in debug mode and leaves the map untouched, and a type with no
     * branch here records just the path.
     */
    private void loadAssetInfo(JadeAssetInfo info) {
        long loadStart = System.currentTimeMillis();
        String path = AssetPathResolver.resolveAssetPath(info, this.game.getArgs(), this.getRootDir(), this.game.getType());
        // The path is recorded before loading, so a refresh sees it even if the load below fails.
        assetPaths.put(info.Name, path);

        if (info.Type.equals(IMAGE)) {
            TextureRegion region = null;
            // A ".txt/" or ".atlas/" segment marks a region inside an atlas; any other path is a
            // standalone texture.
            if (path.contains(".txt/") || path.contains(".atlas/")) {
                if (path.split("/").length >= 2) {
                    String[] split = splitTexturePath(path);
                    region = loadAtlasRegionByName(split[0], split[1]);
                }
            }
            else {
                region = loadRegion(path);
            }
            if (region != null) {
                this.textureRegions.put(info.Name, region);
            }
            else {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "Failed to load image " + info.Name);
                }
            }
        }
        else if (info.Type.equals(SPINE)) {
            SpineAsset spine = loadSpineAnimation(path);
            if (spine != null) {
                this.spineAnimations.put(info.Name, spine);
            }
            else {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "Failed to load spine " + info.Name);
                }
            }
        }
        else if (info.Type.equals(TEXT)) {
            // TEXT infos carry inline brace-wrapped attributes instead of a path, and the font
            // they name is loaded from sharedFontDir. Any failure, in parsing or in loading, is
            // caught and logged in debug mode only.
            if (info.Path.startsWith("{") && info.Path.endsWith("}")) {
                try {
                    TextAttributes textAttrs = ServiceLocator.serializer.load(
                            TextAttributes.class, info.Path);
                    BitmapFontCache fontCache = loadFreeTypeFont(
                            sharedFontDir + "/" + textAttrs.font);
                    // Because the entry is keyed by font name, several TEXT infos naming one font
                    // share a single entry, and each later put replaces it.
                    this.freeTypeFonts.put(textAttrs.font, fontCache);
                }
                catch (Exception e) {
                    if (GameConfig.DEBUG) {
                        Gdx.app.log(TAG, "failed to load text " + info.Name);
                    }
                }
            }
        }
        else if (info.Type.equals(ANIMATION) || info.Type.equals(LIST)
            || info.Type.equals(BUTTON)) {
            // Frames come from an atlas, so a path without a slash skips loading and is logged as
            // a failure.
            FrameAnimation frame = null;
            if (path.split("/").length >= 2) {
                String[] split = splitTexturePath(path);
                frame = loadFrameAnimation(split[0], split[1]);
            }

            if (frame != null) {
                this.animationFrames.put(info.Name, frame);
            }
            else {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "Failed to load frame " + info.Name);
                }
            }
        }
        else if (info.Type.equals(EFFECT)) {
            ParticleEffect effect = loadParticleEffect(path);
            if (effect != null) {
                this.particleEffects.put(info.Name, effect);
            }
            else {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "Failed to load particle " + info.Name);
                }
            }
        }
        else if (info.Type.equals(ATLAS)) {
            TextureAtlas textureAtlas = loadAtlas(path);
            if (textureAtlas != null) {
                this.textureAtlases.put(info.Name, textureAtlas);
            }
            else {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "Failed to load atlas texture " + info.Name);
                }
            }
        }
        else if (info.Type.equals(DOCUMENT)) {
            String document = loadText(path);
            if (document != null) {
                this.documents.put(info.Name, document);
            }
            else {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "Failed to load document " + info.Name);
                }
            }
        }
        else if (info.Type.equals(MUSIC)) {
            // Music and sound are loaded at once here, unlike in the lazy getOrLoad* helpers.
            ManagedMusic music = loadMusic(path);
            if (music != null) {
                this.musics.put(info.Name, music);
            }
            else {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "Failed to load music" + info.Name);
                }
            }
        }
        else if (info.Type.equals(SOUND)) {
            ManagedSound sound = loadSound(path);
            if (sound != null) {
                this.sounds.put(info.Name, sound);
            }
            else {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "Failed to load sound " + info.Name);
                }
            }
        }
        else if (info.Type.equals(FONT)) {
            BitmapFontCache font = loadFreeTypeFont(path);
            if (font != null) {
                this.freeTypeFonts.put(info.Name, font);
            }
            else {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "Failed to load free type font " + info.Name);
                }
            }
        }
        else if (info.Type.equals(BITMAP)) {
            BitmapFont font = loadBitmapFont(path);
            if (font != null) {
                this.bitmapFonts.put(info.Name, font);
            }
            else {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "Failed to load bitmap font " + info.Name);
                }
            }
        }
        else if (info.Type.equals(VALUE)) {
            // VALUE stores the raw Path text with arguments applied, not a resolved file path.
            String value = AssetPathResolver.applyArguments(info.Path, this.game.getArgs());
            this.values.put(info.Name, value);
        }

        // The duration covers the whole synchronous load of this info.
        if (GameConfig.LOG_DURATION) {
            long loadEnd = System.currentTimeMillis();
            Gdx.app.log(TAG, "load asset info, name:" + info.Name + ", type:" + info.Type
                + ", path:" + info.Path + ", duration:" + (loadEnd - loadStart));
        }
    }

    /***
     * asset infos built from the game's extra item infos
     */
    public JadeAssetInfo[] getItemAssetInfos() {
        // Each link of the chain must be non-null and the info array non-empty; otherwise an empty
        // array comes back, never null.
        if (this.getGame().getItem() != null && this.getGame().getItem().getInfos() != null
            && this.getGame().getItem().getInfos().length > 0) {
            return JadeAssetInfoFactory.fromItemInfos(this.getGame().getItem().getInfos());
        }
        else {
            return new JadeAssetInfo[0];
        }
    }

    /***
     * return file entries for the assets listed by getItemAssetInfos, plus the default font files
     */
    public JadeFileEntry[] getItemFileEntries() {
        // Two entries for the default font's bitmap files, named by swapping ".ttf" for ".fnt" and
        // for ".png"; they are appended after the item files, so the result is never empty.
        JadeFileEntry[] defaultFontExtra = new JadeFileEntry[] {
            new JadeFileEntry(
                Fonts.defaultFont.getPath().replace(".ttf", ".fnt"),
                2,
                1L,
                "application/unknown"
            ),
            new JadeFileEntry(
                Fonts.defaultFont.getPath().replace(".ttf", ".png"),
                1,
                1L,
                "image/png"
            )
        };
        JadeAssetInfo[] itemAssetInfos = getItemAssetInfos();
        JadeFileEntry[] files =
            itemAssetInfos != null && itemAssetInfos.length > 0?
                new AssetFileResolver(this.getGame()).getFilesForInfos(itemAssetInfos) : new JadeFileEntry[0];
        return ArrayUtils.concat(files, defaultFontExtra);
    }

    public JadeGame<?, ?> getGame() {
        return this.game;
    }

    /**
     * The root is read from the game on each call, while the dir fields keep the root from
     * construction time.
     */
    public final String getRootDir() {
        return game.getRootDir();
    }
    
    public ManagedMusic getMusic(String name) {
        // Looks under the package dir and caches by name through getOrLoadMusic.
        String path = AssetPathResolver.resolveAudioPath(name, this.getPackageDir());
        return getOrLoadMusic(name, path);
    }

    public ParticleEffect getParticleEffect(String name) {
        // Returns only what loadAssetInfo stored; a miss never triggers a load.
        if (this.particleEffects.containsKey(name)) {
            return particleEffects.get(name);
        }
        else {
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "particle effect " + name + " doesn't exist");
            }
            return null;
        }
    }

    public ManagedMusic getVoice(String name) {
        // Voices are not cached, so each call loads the file again.
        return this.getLocalizedVoice(name, LocaleManager.getCurrent());
    }

    @Deprecated
    public ManagedMusic getMusicLegacy(String name) {
        // Legacy lookups read from effectDir instead of the package dir but share the same
        // name-keyed cache, so a name loaded one way is returned for the other as well.
        String path = AssetPathResolver.resolveAudioPath(name, this.effectDir);
        return getOrLoadMusic(name, path);
    }

    @Deprecated
    public ManagedSound getSoundLegacy(String name) {
        String path = AssetPathResolver.resolveAudioPath(name, this.effectDir);
        return getOrLoadSound(name, path);
    }

    public ManagedSound getSound(String name) {
        String path = AssetPathResolver.resolveAudioPath(name, this.getPackageDir());
        return getOrLoadSound(name, path);
    }

    public SpineAsset getSpine(String name) {
        if (spineAnimations.containsKey(name)) {
            return spineAnimations.get(name);
        }
        else {
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "spine " + name + " doesn't exist");
            }
            return null;
        }
    }

    public TextureAtlas getTextureAtlas(String name) {
        if (this.textureAtlases.containsKey(name)) {
            return textureAtlases.get(name);
        }
        else {
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "texture atlas " + name + " doesn't exist");
            }
            return null;
        }
    }
    
    public TextureRegion getTextureRegion(String name) {
        if (this.textureRegions.containsKey(name)) {
            return textureRegions.get(name);
        }
        else {
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "texture region " + name + " doesn't exist");
            }
            return null;
        }
    }

    public String getValue(String name) {
        if (this.values.containsKey(name)) {
            return values.get(name);
        }
        else {
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "value " + name + " doesn't exist");
            }
            return null;
        }
    }

    /***
     * asset type for the given path
     */
    public String getAssetType2(String path) {
        // Reduces an atlas-region path to its atlas file before testing extensions:
        // "img/p.txt/hero" becomes "img/p.txt", which counts as IMAGE if "img/p.png" exists and as
        // DOCUMENT otherwise. A ".json" is SPINE only beside a matching ".atlas". Unknown
        // extensions yield null.
        if (path.contains(".txt/")) {
            path = path.substring(0, path.indexOf(".txt/") + ".txt".length());
        }
        else if (path.contains(".atlas/")) {
            path = path.substring(0, path.indexOf(".atlas/") + ".atlas".length());
        }

        if (path.endsWith(".atlas")) {
            return IMAGE;
        }
        else if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return IMAGE;
        }
        else if (path.endsWith(".txt")) {
            // replace swaps every ".txt" in the path, not only the suffix.
            if (this.fileExists(path.replace(".txt", ".png"))) {
                return IMAGE;
            }
            else {
                return DOCUMENT;
            }
        }
        else if (path.endsWith(".skel")) {
            return SPINE;
        }
        else if (path.endsWith(".json")) {
            if (this.fileExists(path.replace(".json", ".atlas"))) {
                return SPINE;
            }
            else {
                return DOCUMENT;
            }
        }
        else if (path.endsWith(AUDIO_EXTENSION)
            || path.endsWith(OGG_EXTENSION)
            || path.endsWith(WAV_EXTENSION)) {
            // All audio is reported as MUSIC, so SOUND is never returned here.
            return MUSIC;
        }
        else if (path.endsWith(".ttf")) {
            return FONT;
        }
        else if (path.endsWith(".fnt")) {
            return BITMAP;
        }
        else if (path.endsWith(".pe")) {
            return EFFECT;
        }

        return null;
    }

    @Deprecated
    public void preloadSoundLegacyAlias(String name) {
        preloadSound(name);
    }

    @Deprecated
    public void preloadSoundLegacy(String name) {
        // Queues the load off the calling thread; getOrLoadSound repeats the cache check when the
        // task runs.
        String path = AssetPathResolver.resolveAudioPath(name, this.effectDir);
        loadSoundAsync(name, path);
    }

    public void preloadSound(String name) {
        String path = AssetPathResolver.resolveAudioPath(name, this.getPackageDir());
        loadSoundAsync(name, path);
    }

    public ManagedMusic getOrLoadMusic(String name, String path) {
        // A null load result is stored as well, so containsKey becomes true and later calls return
        // null without retrying.
        if (this.musics.containsKey(name)) {
            return this.musics.get(name);
        }
        ManagedMusic music = loadMusic(path);
        this.musics.put(name, music);
        return music;
    }

    public ManagedSound getOrLoadSound(final String name, String path) {
        if (this.sounds.containsKey(name)) {
            return this.sounds.get(name);
        }
        ManagedSound sound = loadSound(path);
        this.sounds.put(name, sound);
        return sound;
    }

    public void loadSoundAsync(final String name, final String path) {
        // Scheduling is skipped only once the name is stored; calls made before the first task
        // finishes each schedule a task, and getOrLoadSound's own check stops repeat loads after
        // the first one completes.
        if (!this.sounds.containsKey(name)) {
            // load sound asynchronously
            ServiceLocator.taskRunner.execute(new Runnable() {

                @Override
                public void run() {
                    getOrLoadSound(name, path);
                }
            });
        }
    }

    /**
     * loads all assets described by the asset infos
     *
     */
    @Override
    public void reloadAll() {
        // Loads every info, whether or not its path has changed.
        this.loadInfos(ACTION_LOAD);
    }

    public JadeAssetInfo[] getAssetInfos() {
        //cache asset info until config paths change
        JadeAssetInfo[] merging = this.assetInfos;
        String[] configPaths = this.game.getArgs();
        // The cache key is the args array object: a new array with the same contents still forces
        // a rebuild, and changing the cached array in place does not.
        if (merging == null || this.cachedConfigPaths != configPaths) {
            merging = ServiceLocator.jadeLoader.getAssetInfos(this.game);
            JadeAssetInfo[] itemAssetInfos = getItemAssetInfos();
            if (itemAssetInfos != null && itemAssetInfos.length > 0) {
                // Item infos are merged only when present; how duplicates resolve is decided by
                // JadeAssetInfoLoader.mergeAssetInfos.
                merging = mergeAssetInfos(merging, itemAssetInfos);
            }
            this.assetInfos = merging;
            this.cachedConfigPaths = configPaths;
        }
        return merging;
    }

    public String getGameAssetListPath() {
        return this.getAssetListPath(false);
    }

    public String getPackageDir() {
        // Type "com.foo.game" with root "proj" gives "proj/com/foo/game"; with an empty root it
        // gives "com/foo/game".
        String dir = this.getGame().getType().replace('.', '/');
        if (!this.getRootDir().equals("")) {
            dir = this.getRootDir() + "/" + dir;
        }
        return dir;
    }

    @Deprecated
    public ManagedMusic getMusicLegacy2(String name) {
        return this.getMusic(name);
    }

    @Deprecated
    public ManagedSound getSoundLegacy2(String name) {
        return getSound(name);
    }

    public void setAssetInfos(JadeAssetInfo[] assetInfos) {
        // Replaces the cache without touching cachedConfigPaths, so getAssetInfos returns this
        // array as long as the cached args still match the current args object.
        this.assetInfos = assetInfos;
    }

    public JadeAssetInfo[] mergeAssetInfos(
        JadeAssetInfo[] info1,
        JadeAssetInfo[] info2) {
        return JadeAssetInfoLoader.mergeAssetInfos(info1, info2);
    }

    public BitmapFont getBitmapFont(String name) {
        if (this.bitmapFonts.containsKey(name)) {
            return this.bitmapFonts.get(name);
        }
        else {
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "bitmap font " + name + " doesn't exist");
            }
            return null;
        }
    }

    public FrameAnimation getAnimation(String name) {
        if (this.animationFrames.containsKey(name)) {
            return this.animationFrames.get(name);
        }
        else {
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "animation " + name + " doesn't exist");
            }
            return null;
        }
    }

    /**
     * return path to assets.txt for specified asset/ui type
     *
     */
    public String getAssetListPath(boolean isUi) {
        // Type "a.b" with first arg "hard" gives "a/b/assets_hard.txt"; with isUi true or an empty
        // first arg it gives "a/b/assets.txt". A non-empty root dir is prefixed, followed by a
        // slash.
        JadeGame<?, ?> game = this.getGame();

        String configFileName;
        if (!isUi && game.getFirstArg().length() > 0) {
            configFileName = "assets_" + game.getFirstArg() + ".txt";
        }
        else {
            configFileName = "assets.txt";
        }

        return (game.getRootDir().equals("") ? "" : game.getRootDir() + "/") +
            game.getType().replace(".", "/") +
            "/" + configFileName;
    }

    public BitmapFontCache getFreeTypeFont(String name) {
        if (this.freeTypeFonts.containsKey(name)) {
            return this.freeTypeFonts.get(name);
        }
        else {
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "free type font " + name + " doesn't exist");
            }
            return null;
        }
    }

    @Override
    public void loadCustomAssets(PreloadListener listener) {
        // A non-empty result from getExtraDescriptors is preloaded with no config path; otherwise
        // the game asset list and the item file entries are preloaded.
        if (this.getExtraDescriptors() != null &&
            this.getExtraDescriptors().length > 0) {
            JadeFileEntry[] files = this.getExtraDescriptors();
            ServiceLocator.downloads.preload(
                null,
                files,
                true,
                listener
            );
        }
        else {
            String configPath = this.getGameAssetListPath();
            ServiceLocator.downloads.preload(
                configPath,
                this.getItemFileEntries(),
                true,
                listener);
        }
    }

    @Override
    public void clearCustomAssets() {
        // Queues asynchronous loads for the image, frame, spine, effect and font types only;
        // ATLAS, DOCUMENT, audio, TEXT and VALUE infos are not queued here.
        JadeAssetInfo[] infos = this.getAssetInfos();
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].Type.equals(IMAGE) || infos[i].Type.equals(ANIMATION) ||
                infos[i].Type.equals(LIST)
                || infos[i].Type.equals(BUTTON) || infos[i].Type.equals(SPINE)
                || infos[i].Type.equals(EFFECT)
                || infos[i].Type.equals(FONT) || infos[i].Type.equals(BITMAP)) {
                preloadAssetAsync(infos[i]);
            }
        }
    }

    /**
     * Only enqueues on assetManager, and each path is queued once; loadInfos calls finish() on
     * that queue before its synchronous pass. The logged duration therefore measures queueing, not
     * loading.
     */
    protected void preloadAssetAsync(JadeAssetInfo info) {
        long loadStart = System.currentTimeMillis();
        String path = AssetPathResolver.resolveAssetPath(info, this.game.getArgs(), this.getRootDir(), this.game.getType());

        if (info.Type.equals(IMAGE)) {
            if (path.contains(".txt/") || path.contains(".atlas/")) {
                if (path.split("/").length >= 2) {
                    // atlas texture
                    String cachePath = splitTexturePath(path)[0];
                    if (!assetManager.contains(cachePath)) {
                        assetManager.load(cachePath, TextureAtlas.class);
                    }
                }
            }
            else {
                if (!assetManager.contains(path)) {
                    assetManager.load(path, Texture.class);
                }
            }
        }
        else if (info.Type.equals(ANIMATION) || info.Type.equals(LIST)
            || info.Type.equals(BUTTON)) {
            // atlas texture
            if (path.split("/").length >= 2) {
                String cachePath = splitTexturePath(path)[0];
                if (!assetManager.contains(cachePath)) {
                    assetManager.load(cachePath, TextureAtlas.class);
                }
            }
        }
        else if (info.Type.equals(SPINE)) {
            // resolveSpinePath may rewrite the path, so the contains check and the queued load
            // both use the rewritten one.
            path = this.resolveSpinePath(path);

            if (!assetManager.contains(path)) {
                assetManager.load(path, SpineAsset.class);
            }
        }
        else if (info.Type.equals(EFFECT)) {
            if (!assetManager.contains(path)) {
                assetManager.load(path, ParticleEffect.class);
            }
        }
        else if (info.Type.equals(ATLAS)) {
            if (!assetManager.contains(path)) {
                assetManager.load(path, TextureAtlas.class);
            }
        }
        else if (info.Type.equals(DOCUMENT)) {
            if (!assetManager.contains(path)) {
                assetManager.load(path, String.class);
            }
        }
        else if (info.Type.equals(FONT)) {
            if (!assetManager.contains(path)) {
                assetManager.load(path, BitmapFontCache.class);
            }
        }
        else if (info.Type.equals(BITMAP)) {
            if (!assetManager.contains(path)) {
                assetManager.load(path, BitmapFont.class);
            }
        }

        if (GameConfig.LOG_DURATION) {
            long loadEnd = System.currentTimeMillis();
            Gdx.app.log(TAG, "async load asset info, name:" + info.Name + ", type:" + info.Type
                + ", path:" + info.Path + ", duration:" + (loadEnd - loadStart));
        }
    }

    public JadeFileEntry[] getExtraDescriptors() {
        // Empty here, so loadCustomAssets takes the asset-list branch unless an override returns
        // entries.
        return new JadeFileEntry[0];
    }

    public void reloadAssets(
        final String[] configPaths,
        final LoadListener listener) {
        // The new args stay in effect through preloading and the refresh, and then the old array
        // is restored; the info cache keeps the new args object as its key, so unless the same
        // array was passed, the next getAssetInfos call rebuilds.
        final String[] oldConfigPaths = this.game.getArgs();
        this.game.setArgs(configPaths);

        ServiceLocator.gdxGame.preloadGameThenRun(
            this.game,
            new Runnable() {

                @Override
                public void run() {
                    loadInfos(ACTION_REFRESH);
                    game.setArgs(oldConfigPaths);
                    if (listener != null) {
                        // onSuccess runs only after the refresh pass has finished and the old args
                        // are back.
                        listener.onSuccess();
                    }
                }
            });
    }

    private void loadInfos(int action) {

        // Infos are fetched first, so any rebuild caused by changed args happens before the queued
        // loads are finished.
        JadeAssetInfo[] infos = this.getAssetInfos();

        long prepareStart = System.currentTimeMillis();
        int loadedBefore = assetManager.getTotalCount();
        // Completes the queued asynchronous loads before the synchronous pass; the logged number
        // is the change in getTotalCount across this call.
        assetManager.finish();
        int loadedAfter = assetManager.getTotalCount();
        if (GameConfig.LOG_DURATION) {
            long prepareEnd = System.currentTimeMillis();
            Gdx.app.log(TAG, "finish preparing queued assets, " +
                "number:" + (loadedAfter - loadedBefore)
                + ", duration:" + (prepareEnd - prepareStart));
        }

        if (action == ACTION_LOAD) {
            for (int i = 0; i < infos.length; i++) {
                this.loadAssetInfo(infos[i]);
            }
        }
        else {
            for (int i = 0; i < infos.length; i++) {
                JadeAssetInfo info = infos[i];
                // The stored path came from resolveAssetPath, while this one only applies
                // arguments to Path; an info reloads when no path is recorded for its name or when
                // the two strings differ.
                String path = AssetPathResolver.applyArguments(info.Path, this.game.getArgs());
                if (!this.assetPaths.containsKey(info.Name)
                    || !this.assetPaths.get(info.Name).equals(path)) {
                    if (GameConfig.LOG_DURATION && GameConfig.LOG_RELOAD) {
                        Gdx.app.log(TAG, "reload with different asset:"
                            + info.Name + ", old path:"
                            + this.assetPaths.get(info.Name)
                            + ", new path:" + path);
                    }
                    this.loadAssetInfo(infos[i]);
                }
                else {
                    if (GameConfig.LOG_DURATION && GameConfig.LOG_RELOAD) {
                        Gdx.app.log(TAG, "reload with same asset:"
                            + info.Name);
                    }
                }
            }
        }

        if (GameConfig.LOG_DURATION && GameConfig.LOG_RELOAD) {
            StringBuilder sb = new StringBuilder();
            sb.append("loaded asset infos:\n");
            for (String key : this.assetPaths.keySet()) {
                sb.append("name:" + key + ", path:"
                    + this.assetPaths.get(key) + "\n");
            }
            Gdx.app.log(TAG, sb.toString());
        }
    }

    @Override
    public void clearAll() {
        // Emptying the path records makes a later refresh treat every info as new.
        this.assetPaths.clear();

        this.textureRegions.clear();
        this.spineAnimations.clear();
        this.animationFrames.clear();
        this.particleEffects.clear();
        this.textureAtlases.clear();

        this.musics.clear();
        this.sounds.clear();
        this.freeTypeFonts.clear();
        this.bitmapFonts.clear();

        this.values.clear();

        // The superclass is cleared last, after the local maps are emptied.
        super.clearAll();
    }

    /**
     * Gets a voice by name and locale
     */
    public ManagedMusic getLocalizedVoice(String name, Locale locale) {
        // With Locale.ENGLISH and the name "{r}ed_{a}pple", this reads voiceDir +
        // "/en/red_apple.ogg", since the locale is printed through its toString.
        name = getLocalizedValue(name, locale);
        return loadMusic(this.voiceDir + "/" + locale + "/" + name + OGG_EXTENSION);
    }

    /**
     * 按当前语言返回名称在文件名中的本地化形式, 见 {@link #getLocalizedValue(String, Locale)}
     */
    public String getLocalizedValue(String name) {
        return getLocalizedValue(name, LocaleManager.getCurrent());
    }

    /**
     * 返回名称 (key 格式) 在文件名中的本地化形式: 英文展开大写标记并转为小写, 如 "{r}ed_{a}pple" 为 "red_apple";
     * 中文把非 ascii 字符编码为 "#编码" 并转为小写; 其他语言保持原样。
     */
    public String getLocalizedValue(String name, Locale locale) {
        // Locales are compared by identity, so only the Locale.ENGLISH and Locale.CHINESE
        // constants themselves select a branch; a locale such as en_US falls through unchanged.
        if (locale == Locale.ENGLISH) {
            name = StringKeys.expandPlaceholders(name).toLowerCase();
        }
        else if (locale == Locale.CHINESE) {
            name = TextCodes.escapeNonAscii(name).toLowerCase();
        }
        return name;
    }

    public void applyAssets(Entity entity) {
        // Groups recurse into their children, and only leaves receive assets, each looked up by
        // the entity's name.
        if (entity instanceof EntityGroup) {
            EntityGroup group = (EntityGroup) entity;
            for (Entity child : group.getChildren()) {
                this.applyAssets(child);
            }
        }
        else {
            // Unnamed leaves are skipped because every lookup goes by name.
            if (entity.getName() == null) {
                return;
            }

            // Checked before SpriteEntity, so a ButtonEntity never reaches the sprite branch.
            if (entity instanceof ButtonEntity) {
                if (this.getAnimation(entity.getName()) != null) {
                    TextureRegion[] regions = this.getAnimation(entity.getName()).getKeyFrames();

                    // At least two frames are needed: frame 0 becomes the up state and frame 1 the
                    // down state; extra frames are ignored, and with fewer the button is left
                    // unchanged.
                    if (regions.length >= 2) {
                        ButtonEntity button = (ButtonEntity) entity;
                        button.setUpRegion(regions[0]);
                        button.setDownRegion(regions[1]);
                    }
                }
            }
            else if (entity instanceof SpriteEntity) {
                TextureRegion region = this.getTextureRegion(entity.getName());
                // Each sprite gets its own new Sprite built from the shared region.
                if (region != null) {
                    ((SpriteEntity)entity).setRegion((TextureRegion) new Sprite(region));
                }
            }
            else if (entity instanceof TextEntity) {
                BitmapFontCache fontCache = getFreeTypeFont(entity.getName());

                if (fontCache != null) {
                    TextEntity label = (TextEntity) entity;
                    // Only free-type drawables take the font cache; other drawables are left as
                    // they are.
                    if (label.getTextDrawable() instanceof FreeTypeTextDrawable) {
                        ((FreeTypeTextDrawable)label.getTextDrawable())
                                .setBitmapFont(fontCache);
                    }
                }
            }

            else if (entity instanceof SpineAnimationEntity) {
                SpineAsset asset = this.getSpine(entity.getName());

                if (asset != null) {
                    SpineAnimationEntity animationEntity = (SpineAnimationEntity) entity;
                    // A new SpineDrawable wraps the shared asset for each entity.
                    animationEntity.setAnimation(new SpineDrawable(asset));
                }
            }
        }
    }

    /**
     * Callback passed to reloadAssets.
     */
    public interface LoadListener {

        void onStart();

        void onSuccess();
    }
}
