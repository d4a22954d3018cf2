/*
 * Sprite whose texture is downloaded lazily on its first draw. In STATE_IDLE, draw(Batch) switches
 * to STATE_DOWNLOADING and starts a download of url into the inherited path through
 * ServiceLocator.downloads. Success sets STATE_DOWNLOADED and posts the inherited
 * draw(AnimatedCallback) overload, with a null callback, onto the render thread; failure sets
 * STATE_FAILED. Nothing is rendered until getTexture is non-null.
 */
package app.sprite.async;

import app.asset.preload.PreloadListener;
import app.drawable.AnimatedNode;
import app.drawable.Transition;
import app.plugin.ServiceLocator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.game.GameAsset;

/**
 * 异步精灵类
 */
public class AsyncSprite extends app.drawable.async.AsyncSprite implements Transition {
    static final String TAG = "AsyncSprite";

    // 异步资源正在下载
    public static final int STATE_DOWNLOADING = 200;
    // 异步资源下载完成
    public static final int STATE_DOWNLOADED = 201;

    /**
     * Download source; stored separately from the name passed to the superclass.
     */
    private String url;

    /**
     *
     * @param key 资源地址,默认以其hash作为名称
     */
    public AsyncSprite(GameAsset ga, String key) {
        this(ga, key, null);
    }

    public AsyncSprite(GameAsset ga, String key, TextureRegion region) {
        // The name defaults to the decimal hashCode of the key; for example, key "a" gives name
        // "97". Distinct keys with equal hash codes therefore get the same name.
        this(ga, key, hashKey(key), region);
    }

    private static String hashKey(String key) {
        return String.valueOf(key.hashCode());
    }

    public AsyncSprite(GameAsset ga, String key, String name, TextureRegion region) {
        super(ga, name, region);
        this.url = key;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // Only STATE_IDLE starts a download; switching to STATE_DOWNLOADING first keeps later frames
        // from starting it again.
        if(state == STATE_IDLE) {
            this.state = STATE_DOWNLOADING;
            this.draw(new TransitionCallback() {
                @Override
                public void onFailure() {
                    // A failed download leaves state at STATE_FAILED, so drawing never retries.
                    state = STATE_FAILED;
                    if (GameConfig.debug) {
                        Gdx.app.log(TAG, "fail to load web sprite, path:" + getPath());
                    }
                }

                @Override
                public void onSuccess() {
                    state = STATE_DOWNLOADED;

                    // 加入到渲染线程
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            draw((AnimatedNode.AnimatedCallback) null);
                        }
                    });
                }
            });
        }

        // 资源就绪后才进行绘制
        if(this.getTexture() != null) {
            // Until the texture exists, a draw call renders nothing.
            super.draw(batch);
        }

    }

    @Override
    public void draw(final TransitionCallback transitionCallback) {
        // Loads url, the key given at construction, together with the inherited path; progress
        // reports are ignored.
        ServiceLocator.downloads.load(url, path, new PreloadListener() {
            @Override
            public void onProgress(float v) {

            }

            @Override
            public void onError(String msg) {
                // The message is discarded; the callback only learns that the download failed.
                transitionCallback.onFailure();
            }

            @Override
            public void onSuccess() {
                transitionCallback.onSuccess();
            }
        });
    }

}
