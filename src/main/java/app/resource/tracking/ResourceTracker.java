/*
 * Static counters for live games, asset managers, fonts, music, sounds and textures, plus optional
 * weak-reference lists of registered games and asset managers. The register and unregister methods
 * always change the game and asset-manager counts by one, whether or not tracking is enabled.
 * logStatus prints only the counters.
 */
package app.resource.tracking;

import app.asset.GameAssetManager;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.game.ModularGame;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Data tracker of resource allocations.
 */
public class ResourceTracker {
	/**
	 * Tag for logging
	 */
	static String TAG = "ResourceAllocation";

	/**
	 * Read by the static initializer: the lists exist only if this is true when the class
	 * initializes, and the register methods touch the lists only while it is true.
	 */
	static boolean enabled;

	/**
	 * 已注册游戏的弱引用
	 */
	private static List<WeakReference<ModularGame>> games;

	public static List<WeakReference<GameAssetManager>> assetManagers;

	/**
	 * Count of active games.
	 */
	private static int gameCount;

	/**
	 * Count of active asset managers.
	 */
	public static int assetManagerCount;

	/**
	 * This counter and those that follow are public and are never changed inside this class.
	 */
	public static int freeTypeFontCount;

	public static int bitmapFontCount;

	public static int musicCount;

	public static int soundCount;

	public static int textureCount;

	static {
		if (enabled) {
			games = new ArrayList<>();
			assetManagers = new ArrayList<>();
		}
	}

	public static void register(ModularGame game) {
		if (enabled) {
			games.add(new WeakReference<>(game));
		}

		gameCount++;
	}

	public static void unregister(ModularGame game) {
		if (enabled) {
			// Removes each reference whose referent is this same instance; weak references let
			// tracked objects be collected, after which get returns null and they no longer match.
			for (WeakReference<ModularGame> reference : games) {
				if (reference.get() == game) {
					games.remove(reference);
				}
			}
		}

		// Decrements even if the game was never registered.
		gameCount--;
	}

	public static void registerAssetManager(GameAssetManager assetManager) {
		if (enabled) {
			assetManagers.add(new WeakReference<>(assetManager));
		}

		assetManagerCount++;
	}

	public static void unregisterAssetManager(GameAssetManager assetManager) {
		if (enabled) {
			for (WeakReference<GameAssetManager> reference : assetManagers) {
				if (reference.get() == assetManager) {
					assetManagers.remove(reference);
				}
			}
		}

		assetManagerCount--;
	}

	public static void logStatus() {
		Gdx.app.log(TAG, "resources allocation");
		Gdx.app.log(TAG, "games:" + gameCount);
		Gdx.app.log(TAG, "asset managers:" + assetManagerCount);
		Gdx.app.log(TAG, "free type fonts:" + freeTypeFontCount);
		Gdx.app.log(TAG, "bitmap fonts:" + bitmapFontCount);
		Gdx.app.log(TAG, "musics:" + musicCount);
		Gdx.app.log(TAG, "sounds:" + soundCount);
		Gdx.app.log(TAG, "textures:" + textureCount);
	}

}
