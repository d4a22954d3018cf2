/*
 * Converts points between y-down screen/viewport coordinates and world coordinates through a
 * camera, taken either from a GameWorld or passed directly. When no camera is available, the input
 * point itself is returned unchanged. Otherwise a new Vector2 is built from a fresh Vector3, so
 * the caller's point is never modified.
 */
package app.graphics.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obmebex.gdx.game.GameWorld;

/**
 * 屏幕坐标变换工具，用来将各个坐标系统之间的点坐标相互转换
 */
public class ScreenCoordUtil {

    /**
     * 将游戏视口（Viewport）坐标转换为世界（world）坐标
     */
    public static Vector2 toWorldPoint(GameWorld gameWorld, Vector2 point) {
        // A missing world or camera passes the same instance back, so callers cannot tell whether
        // a conversion happened.
        if (gameWorld == null || gameWorld.getCamera() == null) {
            return point;
        }

        Vector3 target = gameWorld.getCamera().unproject(new Vector3(point.x, point.y, 0));
        return new Vector2(target.x, target.y);
    }

    /**
     * 将世界（world）坐标转换为游戏视口（Viewport）坐标
     */
    public static Vector2 toViewportPoint(GameWorld gameWorld, Vector2 point) {
        if (gameWorld == null || gameWorld.getCamera() == null) {
            return point;
        }

        // Camera.project reports y measured from the bottom; subtracting it from the screen height
        // flips it to y-down. For example, with height 720 and projected y 100 the result is 620.
        Vector3 target = gameWorld.getCamera().project(new Vector3(point.x, point.y, 0));
        // 注意屏幕坐标转换
        return new Vector2(target.x, Gdx.graphics.getHeight() - target.y);
    }

    /**
     * 将游戏视口（Viewport）坐标转换为世界（world）坐标
     */
    public static Vector2 toWorldPoint(com.badlogic.gdx.graphics.Camera camera, Vector2 point) {
        if (camera == null) {
            return point;
        }

        // Camera.unproject takes y-down screen coordinates, matching what the viewport methods
        // return.
        Vector3 target = camera.unproject(new Vector3(point.x, point.y, 0));
        return new Vector2(target.x, target.y);
    }

    /**
     * 将世界（world）坐标转换为游戏视口（Viewport）坐标
     */
    public static Vector2 toViewportPoint(com.badlogic.gdx.graphics.Camera camera, Vector2 point) {
        if (camera == null) {
            return point;
        }

        // Same bottom-to-top flip as in the GameWorld overload above.
        Vector3 target = camera.project(new Vector3(point.x, point.y, 0));
        // 注意屏幕坐标转换
        return new Vector2(target.x, Gdx.graphics.getHeight() - target.y);
    }
}
