/*
 * Wraps libgdx AssetManager so assets come from an internal storage type and, when it differs, a
 * second external one, with an optional parent manager consulted first. Every public path first
 * passes through resolvePath: English localization, escaping of non-ASCII characters and, in debug
 * builds, a validity check. Loading and unloading pick the internal manager when the file exists
 * there and the external one otherwise, while lookups search parent, internal, then external.
 * update spends a time budget draining the parent's queue before its own, and each instance is
 * registered with ResourceTracker on construction and unregistered in dispose.
 */
package app.asset;

import app.asset.loader.FontGeneratorLoader;
import app.asset.loader.FontLoader;
import app.asset.loader.SpineAnimationLoader;
import app.asset.loader.TextFileLoader;
import app.asset.loader.TextureLoader;
import app.locale.TextCodes;
import app.resource.tracking.ResourceTracker;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.jade.AssetPaths;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.font.BitmapFontFactory;

import java.util.Locale;

/**
 * 游戏资源管理器
 * 对libgdx官方的 AssetManager 的包装, 增加支持自定义资源类型
 * 资源已本地化格式为: {资源名}_{语言代码}.{扩展名}, 目前只支持英文语言代码
 */
public class GameAssetManager {

	static final String LOG_TAG = "GameAssetManager";

	/**
	 * Starts as Locale.CHINESE, so paths stay unlocalized until setLocale picks another locale.
	 */
	private Locale locale = Locale.CHINESE; // 默认中文

	private Files.FileType internalType;

	private Files.FileType externalType;

	private AssetManager internalManager;

	/**
	 * Null when both file types are equal; every method checks for that before using it.
	 */
	private AssetManager externalManager;

	private GameAssetManager parent;

	public GameAssetManager(GameAssetManager parent, Files.FileType internalType, Files.FileType externalType) {
		this.internalType = internalType;
		this.externalType = externalType;
		this.parent = parent;
		this.internalManager = createManager(FileResolvers.getResolver(internalType));

		// With equal types only internalManager exists and all loading and lookups use it alone.
		if (externalType != internalType) {
			this.externalManager = createManager(FileResolvers.getResolver(externalType));
		}

		// 跟踪日志
		ResourceTracker.registerAssetManager(this);
	}

	public GameAssetManager(GameAssetManager parent, Files.FileType fileType) {
		this(parent, fileType, fileType);
	}

	/**
	 * Returns a manager whose loaders for Spine animations, textures, font caches, font factories
	 * and plain text all share the given resolver, so they read from the same storage as the
	 * manager. The Texture loader replaces the one AssetManager registers by default.
	 */
	public static AssetManager createManager(com.badlogic.gdx.assets.loaders.FileHandleResolver resolver) {
		// 扩展支持读取自定义资源类型
		AssetManager assetManager = new AssetManager(resolver);
		assetManager.setLoader(SpineAsset.class, new SpineAnimationLoader(resolver));
		assetManager.setLoader(Texture.class, new TextureLoader(resolver));
		assetManager.setLoader(BitmapFontCache.class, new FontLoader(resolver));
		assetManager.setLoader(BitmapFontFactory.class, new FontGeneratorLoader(resolver));
		// 支持读取文本类型
		assetManager.setLoader(String.class, new TextFileLoader(resolver));
		return assetManager;
	}

	/**
	 * Disposes both own managers and their loaded assets; the parent is not disposed.
	 */
	public void dispose() {
		internalManager.dispose();
		if (externalManager != null) {
			externalManager.dispose();
		}

		// 跟踪日志
		ResourceTracker.unregisterAssetManager(this);
	}

	/**
	 * 卸载资源, 字体类资源同时从父管理器卸载
	 */
	public synchronized <T> void unload(String rawFileName, Class<T> type) {
		String fileName = this.resolvePath(rawFileName);
		if (this.parent != null) {
			// Only font types are also unloaded from the parent; the already resolved name is
			// passed on, and the parent resolves it again with its own locale.
			if (type == com.badlogic.gdx.graphics.g2d.BitmapFont.class || type == BitmapFontCache.class || type == FreeTypeFontGenerator.class) {
				this.parent.unload(fileName, type);
			}
		}
		// The target manager is chosen by where the file exists, as in load, not by which manager
		// currently holds the asset.
		if (this.isValid(this.internalManager.getFileHandleResolver().resolve(fileName))) {
			this.internalManager.unload(fileName);
		} else if (this.externalManager != null && this.isValid(this.externalManager.getFileHandleResolver().resolve(fileName))) {
			this.externalManager.unload(fileName);
		}
	}

	/*
	 * 取已加载的资源类型
	 */
	public Class getType(String rawFileName) {
		String fileName = this.resolvePath(rawFileName);
		// Parent first: a name loaded in the parent reports the parent's type even if this manager
		// loaded it too.
		if (this.parent != null && this.parent.contains(fileName)) {
			return this.parent.getType(fileName);
		}
		if (this.internalManager.isLoaded(fileName)) {
			return this.internalManager.getAssetType(fileName);
		}
		if (this.externalManager != null && this.externalManager.isLoaded(fileName)) {
			return this.externalManager.getAssetType(fileName);
		}
		return null;
	}

	/**
	 * @return 资源是否已加载
	 */
	public boolean contains(String rawFileName) {
		String fileName = this.resolvePath(rawFileName);
		if (this.parent != null && this.parent.contains(fileName)) {
			return true;
		}
		if (this.internalManager.isLoaded(fileName)) {
			return true;
		}
		if (this.externalManager != null && this.externalManager.isLoaded(fileName)) {
			return true;
		}

		return false;
	}

	public Locale getLocale() {
		return locale;
	}

	public Files.FileType getInternalType() {
		return internalType;
	}

	/**
	 * Counts queued assets recursively up the parent chain plus both own managers; update uses it
	 * to decide whether loading is complete.
	 */
	public int getQueuedTasks() {
		int size = 0;

		// 是否有需要载入的父asset？
		if (this.parent != null) {
			size += this.parent.getQueuedTasks();
		}

		size += this.internalManager.getQueuedAssets();
		if (this.externalManager != null) {
			size += this.externalManager.getQueuedAssets();
		}
		return size;
	}

	public Files.FileType getExternalType() {
		return externalType;
	}

	public GameAssetManager getParent() {
		return parent;
	}

	public int getProgress() {
		int progress = 0;
		if (this.parent != null) {
			progress += this.parent.getProgress();
		}
		progress += (int) (this.internalManager.getLoadedAssets() / this.internalManager.getProgress());
		if (this.externalManager != null) {
			progress += (int) (this.externalManager.getLoadedAssets() / this.externalManager.getProgress());
		}
		return progress;
	}

	public boolean isLocalized() {
		return AssetLocales.isNonChinese(this.locale);
	}

	/**
	 * 等价于 update(16), 约60fps调用一次
	 */
	public boolean pollLoad() {
		return update(16);
	}

	private String resolveLocalized(String rawFileName) {
		String fileName = rawFileName;
		// Passing both types lets the English variant be accepted when it exists in either
		// storage.
		if (this.externalType != this.internalType) {
			fileName = AssetLocales.localize(fileName, this.locale, this.internalType, this.externalType);
		} else {
			fileName = AssetLocales.localize(fileName, this.locale, this.internalType);
		}
		return fileName;
	}

	public com.badlogic.gdx.files.FileHandle resolve(String rawFileName) {
		String fileName = this.resolvePath(rawFileName);
		com.badlogic.gdx.files.FileHandle handle;
		// Internal storage wins; the external handle is returned only when the internal one does
		// not exist, and it may itself not exist, which isExisting reports.
		if (this.externalManager == null) {
			handle = this.internalManager.getFileHandleResolver().resolve(fileName);
		} else {
			handle = this.internalManager.getFileHandleResolver().resolve(fileName);
			if (!this.isValid(handle)) {
				handle = this.externalManager.getFileHandleResolver().resolve(fileName);
			}
		}
		return handle;
	}

	/**
	 * 清除资源
	 */
	public synchronized void clearAsset(String fileName) {
		// Unlike unload, this checks what each manager has loaded, unloads from both, and never
		// touches the parent.
		fileName = this.resolvePath(fileName);
		if (this.internalManager.isLoaded(fileName)) {
			this.internalManager.unload(fileName);
		}
		if (this.externalManager != null && this.externalManager.isLoaded(fileName)) {
			this.externalManager.unload(fileName);
		}
	}

	public int getTotalCount() {
		int totalCount = 0;
		if (this.parent != null) {
			totalCount += this.parent.getTotalCount();
		}
		// Counts loaded assets, not queued ones, across the parent chain and both managers; update
		// logs this number.
		totalCount += this.internalManager.getLoadedAssets();
		if (this.externalManager != null) {
			totalCount += this.externalManager.getLoadedAssets();
		}
		return totalCount;
	}

	/**
	 * @return 格式化后的路径
	 */
	private String normalizePath(String fileName) {
		// Applied after localization, so the localized name is what gets escaped and used as the
		// manager key.
		return TextCodes.escapeNonAscii(fileName);
	}

	/**
	 * @return 指定类型的资源是否已加载
	 */
	public boolean isLoaded(String rawFileName, Class<?> type) {
		String fileName = this.resolvePath(rawFileName);
		if (this.parent != null && this.parent.isLoaded(fileName, type)) {
			return true;
		}
		if (this.internalManager.isLoaded(fileName, type)) {
			return true;
		}
		if (this.externalManager != null && this.externalManager.isLoaded(fileName, type)) {
			return true;
		}
		return false;
	}

	/**
	 * 清理所有已加载资源
	 */
	public void clear() {
		this.internalManager.clear();
		if (this.externalManager != null) {
			this.externalManager.clear();
		}
	}

	/**
	 * 快速判断资源文件是否存在
	 */
	public boolean isExisting(String fileName) {
		// True when the resolved path exists in internal storage or, failing that, in external
		// storage.
		return this.isValid(this.resolve(fileName));
	}

	public String[] getLoadedPaths() {
		// Names from the parent chain are included, so a path may appear more than once if several
		// managers loaded it.
		com.badlogic.gdx.utils.Array fileNames = this.internalManager.getAssetNames();
		if (this.parent != null) {
			fileNames.addAll(this.parent.getLoadedPaths());
		}
		if (this.externalManager != null) {
			fileNames.addAll(this.externalManager.getAssetNames());
		}
		String[] names = new String[fileNames.size];
		for (int i = 0; i < names.length; ++i) {
			names[i] = (String) fileNames.get(i);
		}
		return names;
	}

	/**
	 * 阻塞下, 直接等待所有的加载资源完成
	 */
	public void finish() {
		// Finishes internal loading before external; the parent's queue is not drained here.
		this.internalManager.finishLoading();
		if (this.externalManager != null) {
			this.externalManager.finishLoading();
		}
	}

	/**
	 * 加入加载队列, 使用默认加载参数
	 */
	public <T> void load(String rawFileName, Class<T> type) {
		load(rawFileName, type, null);
	}

	/**
	 * A path that exists in neither storage is not queued and no error is raised, so later
	 * getAsset calls return null for it. The parent is never asked to load.
	 */
	public synchronized <T> void load(String rawFileName, Class<T> type, com.badlogic.gdx.assets.AssetLoaderParameters<T> parameters) {
		String fileName = this.resolvePath(rawFileName);
		if (this.isValid(this.internalManager.getFileHandleResolver().resolve(fileName))) {
			this.internalManager.load(fileName, type, parameters);
		} else if (this.externalManager != null && this.isValid(this.externalManager.getFileHandleResolver().resolve(fileName))) {
			this.externalManager.load(fileName, type, parameters);
		}
	}

	/**
	 * 取已加载的资源, 未加载时返回null
	 */
	public synchronized <T> T getAsset(String rawFileName) {
		String fileName = this.resolvePath(rawFileName);
		// Unchecked generic return: the caller's T must match the loaded asset's type, or a
		// ClassCastException surfaces at the call site.
		if (this.parent != null && this.parent.contains(fileName)) {
			return this.parent.getAsset(fileName);
		}
		if (this.internalManager.isLoaded(fileName)) {
			return this.internalManager.get(fileName);
		}
		if (this.externalManager != null && this.externalManager.isLoaded(fileName)) {
			return this.externalManager.get(fileName);
		}
		return null;
	}

	public synchronized <T> T getAssetOfType(String rawFileName, Class<T> type) {
		String fileName = this.resolvePath(rawFileName);
		// Matches on type as well as name, so a name loaded under another class is skipped at that
		// level.
		if (this.parent != null && this.parent.isLoaded(fileName, type)) {
			return this.parent.getAssetOfType(fileName, type);
		}
		if (this.internalManager.isLoaded(fileName, type)) {
			return this.internalManager.get(fileName, type);
		}
		if (this.externalManager != null && this.externalManager.isLoaded(fileName, type)) {
			return this.externalManager.get(fileName, type);
		}
		return null;
	}

	/**
	 * 更新资源, 一段时间内的异步加载任务被调度
	 *
	 * @param millis 该段时间毫秒
	 * @return 指定时间内任务是否完成
	 */
	public boolean update(int millis) {
		long startTime = System.currentTimeMillis();
		// Each pass recomputes the remaining budget from wall-clock time. With millis 16 and a
		// first pass taking 10 ms, the next pass gets 6. The loop ends at zero, or earlier when
		// every queue is empty.
		for (int time = millis; time > 0; time = millis - (int) (System.currentTimeMillis() - startTime)) {
			try {
				// 从父资源开始读取
				if (this.parent != null && this.parent.getQueuedTasks() > 0) {
					this.parent.update(time);
				} else if (this.internalManager.getQueuedAssets() > 0) {
					this.internalManager.update(time);
				} else {
					// 从外部资源加载
					if (this.externalManager != null && this.externalManager.getQueuedAssets() > 0) {
						this.externalManager.update(time);
					} else {
						break;
					}
				}
			} catch (GdxRuntimeException e) {
				if (GameConfig.logLoadFailures) {
					Gdx.app.log(LOG_TAG, "failed to load asset, message:" + e.getMessage());
				}
			}
		}
		if (GameConfig.logPrepareDuration) {
			long duration = System.currentTimeMillis() - startTime;
			Gdx.app.log(LOG_TAG, "async prepare asset, prepared:" + this.getTotalCount() + ", duration:" + duration);
		}
		// Completion covers the parent chain too, so true means nothing is queued anywhere up the
		// chain.
		return this.getQueuedTasks() == 0;
	}

	/**
	 * 设置本地化格式码, 默认是中文
	 */
	public void setLocale(Locale locale) {
		// Takes effect for later path resolution only; already loaded assets keep the names they
		// were resolved under.
		this.locale = locale;
	}

	public boolean isValid(com.badlogic.gdx.files.FileHandle file) {
		return FileResolvers.exists(file);
	}

	/**
	 * @return 经过本地化和格式化处理后的路径
	 */
	public String resolvePath(String rawFileName) {
		String fileName = resolveLocalized(rawFileName);
		fileName = normalizePath(fileName);
		// In debug builds an invalid path throws AppRuntimeException before it reaches the
		// managers.
		if (GdxConfig.debug && !AssetPaths.isValidPath(fileName)) {
			throw new AppRuntimeException(fileName + " is not a valid asset path");
		}
		return fileName;
	}
}
