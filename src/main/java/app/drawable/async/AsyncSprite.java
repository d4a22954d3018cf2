/*
 * Sprite that shows an optional placeholder region and swaps in a texture loaded asynchronously
 * through GameAsset. The first draw(Batch) while idle starts the load with no callback, while
 * draw(AnimatedCallback) starts it directly and reports the outcome. The state field moves from
 * idle to loading, then to loaded or failed inside the ConfigValue callback. Only the idle state
 * triggers a load from draw(Batch).
 */
package app.drawable.async;

import app.drawable.AnimatedNode;
import app.drawable.sprite.DrawableSprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.game.ConfigValue;
import com.obmebex.gdx.game.GameAsset;

/**
 * 异步加载贴图，优先显示占位图，回调函数中加载完毕后，显示最终内容。
 * 
 */
public class AsyncSprite extends DrawableSprite implements AnimatedNode {

	static final String TAG = "AsyncSprite";

	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 100;
	public static final int STATE_LOADED = 201;
	public static final int STATE_FAILED = 400;

	protected GameAsset loader;
	protected String path;
	protected int state;

	public AsyncSprite(GameAsset loader, String path, TextureRegion drawable) {
		super();

		this.loader = loader;
		this.path = path;
		this.state = STATE_IDLE;

		// Without a placeholder the sprite has no texture, so draw(Batch) skips rendering until
		// the load succeeds.
		if (drawable != null) {
			this.setRegion(drawable);
			setSize(drawable.getRegionWidth(), drawable.getRegionHeight());
		}
	}

	public AsyncSprite(GameAsset loader, String path) {
		this(loader, path, null);
	}

	@Override
	public void draw(Batch batch) {
		// A failed load is not retried here, since the state is no longer idle.
		if (this.state == STATE_IDLE) {
			this.draw((AnimatedCallback) null);
		}
		// 防止内容为空
		if (getTexture() != null) {
			super.draw(batch);
		}
	}

	/**
	 * 获取贴图路径
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 获取加载状态
	 */
	public int getState() {
		return state;
	}

	public boolean isLoaded(){
		return this.state == STATE_LOADED;
	}
	
	/**
	 * 异步加载贴图
	 */
	@Override
	public void draw(final AnimatedCallback callback) {
		// Returning here leaves the state idle, so every later draw(Batch) calls this again.
		if (loader == null || path == null) {
			return;
		}
		this.state = STATE_LOADING;
		loader.loadTextureAsync(path, new ConfigValue() {

			@Override
			public void onFailure(String path) {
				state = STATE_FAILED;
				if (callback != null) {
					callback.onFailure();
				}
				if (GameConfig.DEBUG) {
					Gdx.app.log(TAG, "fail to load async sprite, path:" + getPath());
				}
			}

			@Override
			public void onSuccess(String path) {
				try {
					// 成功更换贴图
					state = STATE_LOADED;
					// State is set to loaded first; if fetching or applying the region throws, the
					// catch turns it into failed.
					TextureRegion frame = loader.loadRegion(path);
					setRegion(frame);
					setSize(frame.getRegionWidth(), frame.getRegionHeight());
					if (callback != null) {
						callback.onSuccess();
					}
				} catch (Exception e) {
					state = STATE_FAILED;
					if (callback != null) {
						callback.onFailure();
					}
					if (GameConfig.DEBUG) {
						Gdx.app.log(TAG, "fail to load async sprite, path:" + getPath() + ", message:" + e.getMessage());
					}
				}
			}
		});
	}
}
