/*
 * Declares the downloadable-content service: lifecycle hooks tied to a JadeGame, plus preload and
 * load calls that report through a PreloadListener.
 */
package app.plugin;

import app.asset.preload.PreloadListener;
import com.obmebex.gdx.jade.JadeFileEntry;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 下载可下载内容的接口
 *
 */
public interface DownloadPlugin {

    boolean hasDownloads();

    /** 游戏开始 */
    void register(JadeGame game);

    /** 游戏暂停 */
    void release(JadeGame game);

    /** 游戏继续 */
    void onGameResume(JadeGame game);

    /** 游戏销毁 */
    void unregister(JadeGame game);


    void preload(String manifestName, JadeFileEntry[] entries, boolean forceImmediately, PreloadListener preloadListener);
    
    void load(String manifestName, String nickname, PreloadListener preloadListener);

}
