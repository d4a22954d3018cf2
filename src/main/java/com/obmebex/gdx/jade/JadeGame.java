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
            this.item = resetFlags();
        }
        // resetFlags may return null, in which case the world keeps whatever item it already had.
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

    public JadeItem resetFlags() {
        return ServiceLocator.timer.createItem(this);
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
        return (A) ServiceLocator.timer.createAsset(this);
    }

    @Override
    public W createWorld() {
        return (W) ServiceLocator.timer.createWorld(this);
    }

    @Override
    public A getScene() {
        return (A) asset;
    }

    @Override
    public W getWorld() {
        return (W) world;
    }

    public void notifySuccess(PreloadListener listener) {
        // Success is reported straight away; notifyFinished does nothing unless a subclass
        // overrides it.
        listener.onSuccess();
    }

    public void notifyFinished(PreloadListener listener) {
    }
}
