/*
 * Lazily created singleton that looks up the viewport of the current game's world on every call
 * and forwards projection, size, glViewport and camera queries to it. Nothing is cached, so each
 * call follows whichever game GameLauncher reports at that moment. Every method throws
 * IllegalStateException when there is no launcher, game or world.
 */
package com.obmebex.gdx.fragment;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 默认视口管理
 * <p>
 * 默认视口即当前游戏 (游戏栈顶) 世界的视口。片段容器用它在世界坐标和屏幕坐标之间换算, 绘制完片段后再用它恢复视口和投影。
 */
public class ViewportManager {

    /**
     * Created on the first getInstance call; synchronized keeps two threads from each building an
     * instance.
     */
    private static ViewportManager instance;

    public static synchronized ViewportManager getInstance() {
        if (instance == null) {
            instance = new ViewportManager();
        }
        return instance;
    }

    /**
     * @return 当前游戏世界的视口
     * @throws IllegalStateException 没有正在运行的游戏时
     */
    public Viewport getViewport() {
        // A missing launcher is treated like a missing game, so both cases reach the exception
        // below.
        JadeGame game = GameLauncher.getInstance() != null ? GameLauncher.getInstance().getCurrentGame() : null;
        if (game == null || game.getWorld() == null) {
            throw new IllegalStateException("no current game world");
        }
        return game.getWorld().getViewport();
    }

    /**
     * 世界坐标转换为屏幕坐标 (原点在左下角), 结果写回并返回 {@code position}
     */
    public Vector2 convert(Vector2 position) {
        return getViewport().project(position);
    }

    /**
     * @return 默认视口的世界宽度 (设计尺寸)
     */
    public float getDesignWidth() {
        // World units set by the viewport, which stay the same whatever the window's pixel size.
        return getViewport().getWorldWidth();
    }

    /**
     * @return 默认视口的世界高度 (设计尺寸)
     */
    public float getDesignHeight() {
        return getViewport().getWorldHeight();
    }

    /**
     * @return 默认视口在屏幕上的像素宽度
     */
    public float getScreenWidth() {
        // Pixel size of the viewport's screen area, which can differ from the design size above.
        return getViewport().getScreenWidth();
    }

    /**
     * @return 默认视口在屏幕上的像素高度
     */
    public float getScreenHeight() {
        return getViewport().getScreenHeight();
    }

    /**
     * 恢复默认视口 (glViewport)
     */
    public void apply() {
        getViewport().apply();
    }

    /**
     * @return 默认视口的镜头
     */
    public Camera getCamera() {
        return getViewport().getCamera();
    }
}
