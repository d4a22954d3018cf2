package com.obmebex.gdx.jade;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.game.AssetList;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.ModularGame;
import com.obmebex.gdx.proguard.ReflectionBase;
import app.asset.preload.PreloadListener;
import app.plugin.ServiceLocator;
import app.resource.tracking.ResourceTracker;

public abstract class JadeGame<W extends JadeWorld, A extends JadeAsset> extends ModularGame<W, A> implements ReflectionBase {

    /**
     * Tag string used to label this class.
     */
    static final String TAG5 = "JadeGame";

    @Override
    public abstract String getName();

    @Override
    public abstract String getGameId();

    private JadeItem item;

    /** 启动模式标志位, 见 {@link GameLauncher#MODE_NORMAL}, {@link GameLauncher#MODE_RESTART} */
    private int mode = GameLauncher.MODE_NORMAL;

    /** 游戏使用的资源包, 用于查找生成的 AssetInfo/ItemInfo 类, 可为 null */
    private String[] assetPackages;

    @Override
    public void dispose() {
        super.dispose();
        ServiceLocator.downloads.unregister(this);
        item = null;

        if (GameConfig.debug) {
            ResourceTracker.logStatus();
        }
    }

    @Override
    public void create() {
        super.create();
        ServiceLocator.downloads.register(this);
        // The item is created only once per lifetime; create after dispose makes a new one because
        // dispose clears it.
        if (item == null) {
            this.item = createItem();
        }
        // createItem may return null, in which case the world keeps whatever item it already had.
        if (item != null) {
            ((JadeWorld) world).setCurrentItem(this.item);
        }
    }

    @Override
    public synchronized void registerAssets(AssetList assetList) {
        super.registerAssets(assetList);
    }

    @Override
    public void reset() {
        super.reset();
    }

    public JadeItem createItem() {
        return ServiceLocator.jadeLoader.getItem(this);
    }

    public JadeFileEntry[] getFileEntries() {
        return new JadeFileEntry[0];
    }

    public String getFullName() {
        return getName() + "." + getGameId();
    }

    public JadeItem getItem() {
        return this.item;
    }

    public boolean isCurrent() {
        // Without a running libGDX application there is no current game, so this reports false
        // instead of consulting the launcher.
        if (Gdx.app != null) {
            final GameLauncher root = ServiceLocator.gdxGame;
            return root != null && root.getCurrentGame() == this;
        }
        return false;
    }

    @Override
    public A createScene() {
        // Unchecked cast: the factory must return an asset of this game's A type, or a
        // ClassCastException appears at the caller.
        return (A) ServiceLocator.jadeLoader.getAsset(this);
    }

    @Override
    public W createWorld() {
        return (W) ServiceLocator.jadeLoader.getWorld(this);
    }

    @Override
    public A getScene() {
        return (A) scene;
    }

    @Override
    public W getWorld() {
        return (W) world;
    }

    /**
     * @return 游戏资源, 同 {@link #getScene()}
     */
    public A getAsset() {
        return getScene();
    }

    /**
     * 游戏类型, 如 "sea", "ui.dialog.select"。用于查找同一包下的 Asset/World/Item 类 (如 UiDialogSelectAsset),
     * 也是素材子目录 (以 '/' 代替 '.')。默认为 {@link #getGameId()}。
     */
    public String getType() {
        return getGameId();
    }

    /**
     * 素材根目录, 如 "enpirate", "core"。默认为 {@link #getName()}。
     */
    public String getRootDir() {
        return getName();
    }

    /**
     * @return 游戏使用的资源包, 如 "animal", 可为 null
     */
    public String[] getAssetPackages() {
        return assetPackages;
    }

    public void setAssetPackages(String... assetPackages) {
        this.assetPackages = assetPackages;
    }

    /**
     * @return 启动模式标志位。第 1 位置位时, 游戏不响应返回键, 返回时也会被跳过。
     */
    public int getFlags() {
        return mode;
    }

    /**
     * 设置启动模式, 见 {@link GameLauncher#MODE_NORMAL}, {@link GameLauncher#MODE_RESTART}
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 预加载: 准备游戏的素材文件 (素材清单中的文件), 完成后在 listener 中回调。
     * 素材随后在启动时由 {@link #reset()} 同步加载。
     */
    public void preload(PreloadListener listener) {
        getAsset().loadCustomAssets(listener);
    }

    /**
     * 另一个游戏启动失败, 本游戏仍在最上层时调用: 恢复本游戏世界的更新和输入。
     */
    public void onLaunchFailed() {
        if (getWorld() != null) {
            getWorld().enableInput();
        }
    }

    public void notifySuccess(PreloadListener listener) {
        // Success is reported straight away; notifyFinished does nothing unless a subclass
        // overrides it.
        listener.onSuccess();
    }

    public void notifyFinished(PreloadListener listener) {
    }

    /**
     * @return 游戏世界是否在运行 (已启动且尚未卸载)
     */
    public boolean isRunning() {
        return world != null && world.isRunning();
    }

    /**
     * @return 游戏是否显示中: 在主场景栈顶或在覆盖层中
     */
    public boolean isShowing() {
        final GameLauncher root = ServiceLocator.gdxGame;
        return root != null && (root.getCurrentGame() == this || root.getOverlayGames().contains(this));
    }

    /**
     * 本游戏在最上层且下面有游戏时返回前一个游戏, 见 {@link GameLauncher#returnToPreviousGame()}
     */
    public void returnToPreviousGame() {
        final GameLauncher root = ServiceLocator.gdxGame;
        if (root != null && root.getCurrentGame() == this && root.getPreviousVisibleGame() != null) {
            root.returnToPreviousGame();
        }
    }
}
