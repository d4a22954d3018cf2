/*
 * Builds a GameWorld's entities from the asset's JadeAssetInfo list and keeps those of eight types
 * in a name-keyed map, so callers fetch them by name. initialize runs loadAll, which unloads and
 * recreates every entity; refreshAll swaps mapped entities for fresh ones, and restoreAll copies
 * fresh values onto existing ones. Audio calls go to the asset's music and sound handles or the
 * shared VoiceManager. draw paints a black overlay whose alpha lives in a FloatHolder and can be
 * set or tweened, and layoutEntitiesAligned shuffles a group of entities among each other's
 * positions.
 */
package com.obmebex.gdx.jade;

import app.audio.ManagedMusic;
import app.audio.ManagedSound;
import app.audio.MusicTrack;
import app.audio.PlaybackCallback;
import app.audio.VoiceManager;
import app.audio.VolumeProvider;
import app.input.key.BackKeyHandler;
import app.input.key.KeyListener;
import app.task2.RepeatTimer;
import game.tween.value.FloatHolder;
import app.util.ListUtils;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.proguard.ReflectionBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import app.tween.accessor.FloatHolderAccessor;

/**
 * 游戏世界.
 *
 */
public class JadeWorld extends GameWorld implements ReflectionBase {

    /**
     * Action flags for applyAction and loadInfos; any value other than ACTION_LOAD or
     * ACTION_REFRESH takes the restore path in applyInfo.
     */
    public static final int ACTION_LOAD = 0;
    public static final int ACTION_REFRESH = 1;
    public static final int ACTION_RESTORE = 2;

    /** 配置中背景层、中间层、前景层的 z-order */
    public static final int Z_ORDER_BACK = 0;
    public static final int Z_ORDER_MIDDLE = 1;
    public static final int Z_ORDER_FRONT = 2;

    protected JadeGame<?, ?> game;

    /**
     * Filled only by applyInfo and replaceEntity and cleared by unload; it lists the entities
     * built from entries by their Name, not every entity in the world.
     */
    private HashMap<String, Entity> entities = new HashMap<String, Entity>();

    /**
     * Taken from game.getScene() once in the constructor; a later change of the game's scene is
     * not seen here.
     */
    protected JadeAsset asset;

    /**
     * Null until setCurrentItem is called, as JadeGame.create does when it has an item.
     */
    protected JadeItem currentItem;

    private VolumeProvider volumeProvider;

    /**
     * Alpha of the black overlay; because it starts at 0, draw paints nothing until it is raised.
     */
    protected FloatHolder fade = new FloatHolder(0);

    /**
     * Sizes the world to GdxConfig's design width and height with viewport origin 0.
     */
    public JadeWorld(JadeGame game) {
        this(game, GdxConfig.designWidth, GdxConfig.designHeight);
    }

    public JadeWorld(JadeGame game, int width, int height) {
        this(game, width, height, 0);
    }

    /**
     * The asset is read from game.getScene(), so the game's scene must exist before this world is
     * built; otherwise asset stays null and applyAction, run from initialize, throws a
     * NullPointerException.
     */
    public JadeWorld(JadeGame game, int width, int height, int viewportOrigin) {
        super(width, height, viewportOrigin);
        this.game = game;
        this.asset = game.getScene();

        // getVolume delegates here, so every legacy play method that takes no volume uses this
        // provider until setVolumeProvider replaces it.
        this.volumeProvider = new VolumeProvider() {

            @Override
            public float getVolume(String name) {
                // The default provider returns 1 for every name until setVolumeProvider replaces it.
                return 1;
            }

        };

        // Default key listener: onBackUp posts goBack to run on a later frame through postRunnable
        // rather than inside the key callback; addKeyListener and setInputHandler replace it.
        setStage(new BackKeyHandler() {
            @Override
            public void onBackUp() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GameLauncher.getInstance().goBack();
                    }
                });
            }
        });
    }

    /**
     * The world's asset still comes from asset.getGame().getScene(), which need not be the asset
     * passed in.
     */
    public JadeWorld(JadeAsset asset) {
        this(asset.getGame());
    }

    public JadeWorld(JadeAsset asset, int width, int height) {
        this(asset.getGame(), width, height);
    }

    public JadeWorld(JadeAsset asset, int width, int height, int viewportOrigin) {
        this(asset.getGame(), width, height, viewportOrigin);
    }

    @Override
    public void initialize() {
        super.initialize();
        loadAll();
    }

    public JadeAsset getAsset() {
        return this.asset;
    }

    public float getOverlayAlpha() {
        return fade.value;
    }

    public HashMap<String, Entity> getEntities() {
        return entities;
    }

    public JadeGame<?, ?> getGame() {
        return this.game;
    }

    public JadeItem getCurrentItem() {
        return this.currentItem;
    }

    public VolumeProvider getVolumeProvider() {
        return this.volumeProvider;
    }

    /**
     * True only while Gdx.app is set and the launcher's current game is this world's game.
     */
    public boolean isGameActive() {
        return this.game != null && this.game.isCurrent();
    }

    public boolean isVoicePlaying() {
        return VoiceManager.getInstance().isPlaying();
    }

    public float getVolume(String name) {
        return this.volumeProvider.getVolume(name);
    }

    public ManagedMusic getMusicHandle(String name) {
        return asset.getMusic(name);
    }

    @Deprecated
    public ManagedMusic getSoundHandle(String name) {
        return asset.getMusicLegacy2(name);
    }

    @Deprecated
    public ManagedMusic getMusicLegacyHandle(String name) {
        return asset.getMusicLegacy(name);
    }

    public ManagedMusic getMusicHandle(String alias, String name) {
        return this.asset.getOrLoadMusic(alias, name);
    }

    public ManagedSound getSoundInstance(String name) {
        return asset.getSound(name);
    }

    public ManagedSound getSoundInstance(String alias, String name) {
        return this.asset.getOrLoadSound(alias, name);
    }

    public void playVoice(String name) {
        VoiceManager.getInstance().play(asset.getVoice(name));
    }

    @Deprecated
    public void playMusicLegacy(String name, PlaybackCallback callback, boolean loop) {
        playMusicLegacy(name, callback, loop, getVolume(name));
    }

    @Deprecated
    public void playMusicLegacy(String name, PlaybackCallback callback) {
        playMusicLegacy(name, callback, false);
    }

    @Deprecated
    public void playMusicLegacy(String name, PlaybackCallback callback, boolean loop, float volume) {
        playHandle(asset.getMusicLegacy(name), callback, loop, volume);
    }

    /**
     * Plays with no completion callback, no looping and volume 1, without consulting the volume
     * provider.
     */
    public void playNamed(String alias, String name) {
        playNamedHandle(alias, name, null, false, 1);
    }

    /**
     * Despite the name, plays a sound instance at a fixed volume 1; the volume provider is not
     * consulted.
     */
    public void playNamedWithDefaultVolume(String alias, String name) {
        playNamedInstance(alias, name, 1);
    }

    // the name is derived from the alias
    public void playAlias(String alias) {
        playNamed(alias, AssetPathResolver.resolveAudioPath(alias, asset.getPackageDir()));
    }

    public void playAliasWithDefaultVolume(String alias) {
        playNamedWithDefaultVolume(alias, AssetPathResolver.resolveAudioPath(alias, asset.getPackageDir()));
    }

    public void playNamedHandle(String alias, String name, final PlaybackCallback callback, boolean loop, float volume) {
        playHandle(getMusicHandle(alias, name), callback, loop, volume);
    }

    /**
     * A null callback leaves the handle's existing completion listener in place; looping and
     * volume are set before play so the first playback uses them.
     */
    public void playHandle(ManagedMusic handle, final PlaybackCallback callback, boolean loop, float volume) {
        if (callback != null) {
            handle.setCompletionListener(callback);
        }
        handle.setLooping(loop);
        handle.setVolume(volume);
        handle.play();
    }

    public void stopSoundInstance(String name) {
        stopInstance(getSoundInstance(name));
    }

    public void stopMusicHandle(String name) {
        stopHandle(getMusicHandle(name));
    }

    public void enqueue(MusicTrack track) {
        VoiceManager.getInstance().enqueue(track);
    }

    public void stopHandle(ManagedMusic handle) {
        handle.stop();
    }

    public void playTrack(MusicTrack track) {
        VoiceManager.getInstance().play(track);
    }

    public void addListenerWithCallback(MusicTrack track, PlaybackCallback callback) {
        VoiceManager.getInstance().play(track, callback);
    }

    public void playVoice(String alias, PlaybackCallback callback) {
        VoiceManager.getInstance().play(this.asset.getVoice(alias), callback);
    }

    /**
     * Only the shared VoiceManager is told to stop; no music handle or sound instance of the asset
     * is touched here.
     */
    public void pauseAll() {
        VoiceManager.getInstance().stop();
    }

    @Deprecated
    public void playSoundOnce(String name) {
        playSoundWithCallback(name, null, false);
    }

    @Deprecated
    public void playSoundWithDefaultVolume(String name) {
        playSoundWithVolume(name, getVolume(name));
    }

    @Deprecated
    public void playSoundWithCallback(String name, final PlaybackCallback callback) {
        playSoundWithCallback(name, callback, false);
    }

    @Deprecated
    public void playSoundWithCallback(String name, final PlaybackCallback callback, boolean loop) {
        playSoundWithCallback(name, callback, loop, getVolume(name));
    }

    @Deprecated
    public void playSoundWithCallback(String name, final PlaybackCallback callback, boolean loop, float volume) {
        playHandle(this.asset.getMusicLegacy2(name), callback, loop, volume);
    }

    public void playNamedInstance(String alias, String name, float volume) {
        playInstance(getSoundInstance(alias, name), volume);
    }

    public void playInstance(ManagedSound instance, float volume) {
        instance.playAt(volume);
    }

    public void stopInstance(ManagedSound instance) {
        instance.stop();
    }

    @Deprecated
    public void playSoundWithVolume(String name, float volume) {
        playInstance(this.asset.getSoundLegacy2(name), volume);
    }

    @Deprecated
    public void playMusicLegacy(String name) {
        playMusicLegacy(name, null, false);
    }

    @Deprecated
    public void playSoundLegacy(String name) {
        playSoundLegacy(name, getVolume(name));
    }

    @Deprecated
    public void playSoundLegacy(String name, float volume) {
        playInstance(this.asset.getSoundLegacy(name), volume);
    }

    @Deprecated
    public void preloadSoundLegacyAlias(String name) {
        asset.preloadSoundLegacyAlias(name);
    }

    @Deprecated
    public void preloadSoundLegacy(String name) {
        asset.preloadSoundLegacy(name);
    }

    /**
     * Stops the music handle from getMusicLegacy2, the same one getSound and playSoundWithCallback
     * use.
     */
    @Deprecated
    public void stopSound(String name) {
        asset.getMusicLegacy2(name).stop();
    }

    /**
     * Stops the sound from getSoundLegacy2, the one playSoundWithVolume plays; no animation is
     * involved.
     */
    @Deprecated
    public void stopAnimation(String name) {
        asset.getSoundLegacy2(name).stop();
    }

    /**
     * Stops the handle from getMusicLegacy, the one playMusicLegacy plays.
     */
    @Deprecated
    public void stopMusic(String name) {
        asset.getMusicLegacy(name).stop();
    }

    /**
     * Stops the sound from getSoundLegacy, the one playSoundLegacy plays.
     */
    @Deprecated
    public void stopSpine(String name) {
        asset.getSoundLegacy(name).stop();
    }

    /**
     * 停止世界: 暂停更新并关闭输入。离开本游戏、播放转场动画前调用。
     */
    public void stop() {
        // Turns off both updates and input; enableInput undoes both, while disableInput turns off
        // only input.
        pauseUpdates();
        getGameEngine().setEnabled(false);
    }

    /**
     * 恢复更新并打开输入。{@link #initialize()} 关闭了输入, 启动游戏的转场结束后 (或延迟 {@link #getInputDelay()} 秒后) 调用。
     */
    public void enableInput() {
        resumeUpdates();
        getGameEngine().setEnabled(true);
    }

    /**
     * 启动后打开输入的时机: -1 表示转场结束时打开, 大于 0 表示启动后延迟该秒数打开, 0 表示由游戏自己打开。
     * 子类可重载, 默认为 -1。
     */
    public int getInputDelay() {
        return -1;
    }

    /**
     * 配置中的背景层 (见 {@link JadeEntityFactory}): z-order 至少为 {@link #Z_ORDER_BACK}。实体由调用者加入世界。
     */
    public void addToBackLayer(Entity entity) {
        raiseZOrder(entity, Z_ORDER_BACK);
    }

    /**
     * 配置中的中间层: z-order 至少为 {@link #Z_ORDER_MIDDLE}
     */
    public void addToMiddleLayer(Entity entity) {
        raiseZOrder(entity, Z_ORDER_MIDDLE);
    }

    /**
     * 配置中的前景层: z-order 至少为 {@link #Z_ORDER_FRONT}
     */
    public void addToFrontLayer(Entity entity) {
        raiseZOrder(entity, Z_ORDER_FRONT);
    }

    /** 不降低实体已有的 z-order, 如粒子特效的最大 z-order */
    private void raiseZOrder(Entity entity, int zOrder) {
        // Only raises: an entity at z-order 3 put in the back layer stays at 3, and one at -1
        // becomes 0.
        if (entity.getZOrder() < zOrder) {
            entity.setZOrder(zOrder);
        }
    }

    public void setCurrentItem(JadeItem item) {
        this.currentItem = item;
    }

    public void loadAll() {
        applyAction(ACTION_LOAD);
    }

    public void refreshAll() {
        applyAction(ACTION_REFRESH);
    }

    public void applyAction(int action) {
        // Reads asset.getAssetInfos() on every call, so each action sees the asset's current entry
        // list.
        loadInfos(asset.getAssetInfos(), action);
    }

    public void restoreAll() {
        applyAction(ACTION_RESTORE);
    }

    public void loadInfos(JadeAssetInfo[] nfos, int flag) {
        // Load clears the entity map and calls the base unload before creating every entry;
        // refresh and restore keep what exists and work entry by entry.
        if (flag == ACTION_LOAD) {
            unload();
            for (int i = 0; i < nfos.length; ++i) {
                applyInfo(nfos[i], ACTION_LOAD);
            }
        } else if (flag == ACTION_REFRESH) {
            for (int i = 0; i < nfos.length; ++i) {
                applyInfo(nfos[i], ACTION_REFRESH);
            }
        } else {
            // Restore and any unknown flag pass the flag through, and applyInfo handles all of
            // them as restore.
            for (int i = 0; i < nfos.length; ++i) {
                applyInfo(nfos[i], flag);
            }
        }
    }

    @Override
    public void unload() {
        this.entities.clear();
        super.unload();
    }

    private void applyInfo(JadeAssetInfo info, int flag) {
        // A fresh entity is built from every entry on every action; on restore it is only a
        // template whose values are copied onto the existing entity, and it is never added to the
        // world. Entries of other types are built but neither mapped nor added.
        Entity entity = JadeEntityFactory.createEntity(asset, this, info);
        if (entity != null
                && (info.Type.equals("IMAGE") || info.Type.equals("BUTTON") || info.Type.equals("LIST")
                        || info.Type.equals("ANIMATION") || info.Type.equals("EFFECT") || info.Type.equals("SPINE")
                        || info.Type.equals("POSITION") || info.Type.equals("TEXT"))) {
            // On load, a repeated Name leaves both entities in the world while the map keeps only
            // the last.
            if (flag == ACTION_LOAD) {
                this.entities.put(info.Name, entity);
                this.addEntity(entity);
            } else if (flag == ACTION_REFRESH) {
                // On refresh, a Name not yet mapped is simply added, so refresh also picks up new
                // entries.
                if (this.entities.containsKey(info.Name)) {
                    Entity tmp = this.entities.get(info.Name);
                    // The old entity leaves the map and the world before the new one is added.
                    this.entities.remove(info.Name);
                    this.removeEntity(tmp);
                }
                this.entities.put(info.Name, entity);
                this.addEntity(entity);
            } else {
                // On restore, entries whose Name is not mapped are skipped.
                if (this.entities.containsKey(info.Name)) {
                    Entity tmp = this.entities.get(info.Name);
                    // Content is copied only between matching kinds: a sprite gets the template's
                    // region (a libGDX Sprite is a TextureRegion) and a frame animation gets its
                    // animation; other kinds keep their content and take only the values below.
                    if (tmp instanceof SpriteEntity && entity instanceof SpriteEntity) {
                        ((SpriteEntity) tmp).getSprite().setRegion((TextureRegion) ((SpriteEntity) entity).getSprite());
                    } else if (tmp instanceof FrameAnimationEntity && entity instanceof FrameAnimationEntity) {
                        ((FrameAnimationEntity) tmp).changeAnimation(((FrameAnimationEntity) entity).getAnimation());
                    }
                    tmp.setPosition(entity.getPosition());
                    tmp.setWidth(entity.getWidth());
                    tmp.setHeight(entity.getHeight());
                    tmp.setRotation(entity.getRotation());
                    tmp.setScale(entity.getScale());
                    tmp.setAlpha(entity.getAlpha());
                    tmp.setDepth(entity.getDepth());
                    tmp.setVisibility(entity.getVisibility());
                    // Enabled is forced true, so restore re-enables an entity disabled since it
                    // was loaded.
                    tmp.setEnabled(true);
                }
            }
        }
    }

    /**
     * Unchecked cast: a wrong T shows up as a ClassCastException where the caller assigns the
     * result; an unknown name gives null.
     */
    public <T extends Entity> T getEntity2(String name) {
        return (T) entities.get(name);
    }

    /**
     * The suffix is a letter taken from the index: ("card", 0) looks up card_a and ("card", 2)
     * looks up card_c.
     */
    public <T extends Entity> T getEntityByIndex(String name, int index) {
        return (T) getEntity2(name + "_" + (char) ('a' + index));
    }

    /**
     * Two letter suffixes: ("card", 1, 0) looks up card_b_a.
     */
    public <T extends Entity> T getEntityByIndex2(String name, int index1, int index2) {
        return (T) getEntity2(name + "_" + (char) ('a' + index1) + "_" + (char) ('a' + index2));
    }

    /**
     * Centre alignment on both axes.
     */
    public void layoutEntities(Entity[] ent) {
        layoutEntitiesAligned(ent, 1, 1);
    }

    /**
     * Flag 0 anchors on x or y itself, 1 on the centre, and any other value on the right or top
     * edge. Each slot keeps its anchor; shufflePos.get(i) names the entity moved into slot i,
     * placed so its own anchor lands there. Example with xFlag 1: A at x 0, width 100 and B at x
     * 300, width 50 give anchors 50 and 325; with order [1, 0], B moves to 50 - 25 = 25, A moves
     * to 325 - 50 = 275, and ent becomes [B, A].
     */
    public void layoutEntitiesAligned(Entity[] ent, int xFlag, int yFlag) {
        List<Integer> shufflePos = new ArrayList<>();
        for (int i = 0; i < ent.length; i++)
            shufflePos.add(i);

        List<Vector2> pos = new ArrayList<>();
        for (int i = 0; i < ent.length; i++) {
            float x = 0, y = 0;

            // Spine entities use their raw x and y as anchor.
            if (xFlag != 0 && !(ent[i] instanceof SpineAnimationEntity)) {
                if (xFlag == 1)
                    x = ent[i].getX() + ent[i].getWidth() / 2;
                else
                    x = ent[i].getX() + ent[i].getWidth();
            } else
                x = ent[i].getX();

            if (yFlag != 0 && !(ent[i] instanceof SpineAnimationEntity)) {
                if (yFlag == 1)
                    y = ent[i].getY() + ent[i].getHeight() / 2;
                else
                    y = ent[i].getY() + ent[i].getHeight();
            } else
                y = ent[i].getY();

            pos.add(new Vector2(x, y));
        }
        ListUtils.shuffle(shufflePos);
        for (int i = 0; i < ent.length; i++) {
            int p = shufflePos.get(i);
            float x = 0, y = 0;

            // The slot's original entity ent[i] decides whether the anchor is offset, while the
            // offset uses the size of the entity being moved.
            if (xFlag != 0 && !(ent[i] instanceof SpineAnimationEntity)) {
                if (xFlag == 1)
                    x = pos.get(i).x - ent[p].getWidth() / 2;
                else
                    x = pos.get(i).x - ent[p].getWidth();
            } else
                x = pos.get(i).x;

            if (yFlag != 0 && !(ent[i] instanceof SpineAnimationEntity)) {
                if (yFlag == 1)
                    y = pos.get(i).y - ent[p].getHeight() / 2;
                else
                    y = pos.get(i).y - ent[p].getHeight();
            } else
                y = pos.get(i).y;

            ent[p].setX(x);
            ent[p].setY(y);
        }
        // A copy is needed because writing ent in place would overwrite entries not yet read.
        Entity[] dummy = Arrays.copyOf(ent, ent.length);
        for (int i = 0; i < ent.length; i++)
            ent[i] = dummy[shufflePos.get(i)];
    }

    /**
     * The base world always swaps the entities; the map is updated only if name is already a key,
     * so an unknown name adds no entry.
     */
    public void replaceEntity(String name, Entity old_entity, Entity new_entity) {
        super.replaceEntity(old_entity, new_entity);
        if (this.entities.containsKey(name))
            this.entities.put(name, new_entity);
    }

    public void setOverlayAlpha(float alpha) {
        fade.value = alpha;
    }

    /**
     * Tweens from fade's current value to alpha over time seconds on this world's tween manager;
     * draw reads the value each frame.
     */
    public void fadeOverlay(float alpha, float time) {
        Tween.to(fade, FloatHolderAccessor.VALUE, time).target(alpha).start(getTweenManager());
    }

    public void setVolumeProvider(VolumeProvider volumeProvider) {
        this.volumeProvider = volumeProvider;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // The full-size black rectangle is painted before super.draw, so what the base world draws
        // in this call lands on top of it.
        if (fade.value > 0) {
            ShapeRenderer shapeRenderer = game.getScreen().beginShapes(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(new Color(0, 0, 0, fade.value));
            shapeRenderer.rect(0, 0, getWorldWidth(), getWorldHeight());
            game.getScreen().endShapes();
        }
        super.draw(batch);
    }

    /**
     * 播放音效 (音效实例, 可先用 {@link #loadSound(String)} 预加载), 同 {@link #playSoundWithDefaultVolume(String)}
     */
    public void playSound(String name) {
        // Goes through the legacy path: the asset's getSoundLegacy2 sound at getVolume(name).
        playSoundWithDefaultVolume(name);
    }

    /**
     * 后台预加载音效, 同 {@link JadeAsset#preloadSound(String)}
     */
    public void loadSound(String name) {
        asset.preloadSound(name);
    }

    /**
     * 延迟 delay 秒后在世界更新中执行一次, 同 {@link #schedule(Runnable, float)}
     */
    public RepeatTimer runLater(Runnable run, float delay) {
        return schedule(run, delay);
    }

    /**
     * 同 {@link #runLater(Runnable, float)}
     */
    public RepeatTimer postDelayed(Runnable run, float delay) {
        return schedule(run, delay);
    }

    /**
     * 同 {@link #getMusicHandle(String)}
     */
    public ManagedMusic getMusic(String name) {
        return getMusicHandle(name);
    }

    /**
     * 同 {@link #getSoundHandle(String)}
     */
    public ManagedMusic getSound(String name) {
        // The result is the music handle from asset.getMusicLegacy2, not a ManagedSound.
        return getSoundHandle(name);
    }

    /**
     * 恢复更新并打开输入, 同 {@link #enableInput()}
     */
    public void resumeInput() {
        enableInput();
    }

    /**
     * 关闭输入 (世界继续更新)
     */
    public void disableInput() {
        getGameEngine().setEnabled(false);
    }

    /**
     * 设置世界的按键监听 (替换默认的返回键处理), 同 {@link #setStage(KeyListener)}
     */
    public void addKeyListener(KeyListener listener) {
        // Once replaced, the back key no longer reaches GameLauncher.goBack unless the new
        // listener calls it.
        setStage(listener);
    }

    /**
     * 同 {@link #setStage(KeyListener)}
     */
    public void setInputHandler(KeyListener handler) {
        setStage(handler);
    }

    /**
     * 同 {@link #getStage()}
     */
    public KeyListener getInputHandler() {
        return getStage();
    }

    /**
     * 黑色遮罩的透明度, 同 {@link #setOverlayAlpha(float)}
     */
    public void setDim(float alpha) {
        setOverlayAlpha(alpha);
    }

    /**
     * 黑色遮罩在 time 秒内渐变到 alpha, 同 {@link #fadeOverlay(float, float)}
     */
    public void fadeDim(float alpha, float time) {
        fadeOverlay(alpha, time);
    }
}
