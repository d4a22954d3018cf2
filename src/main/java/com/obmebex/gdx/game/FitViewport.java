/*
 * Takes the largest rectangle with the screen's aspect ratio that fits inside the world size and
 * shows it over the whole screen, so when ratios differ one world axis is cropped rather than
 * letterboxed. The centerCamera flag is ignored; update always re-centres the camera.
 */
package com.obmebex.gdx.game;

public class FitViewport extends com.badlogic.gdx.utils.viewport.Viewport {

    public FitViewport(float worldWidth, float worldHeight) {
        this(worldWidth, worldHeight, new com.badlogic.gdx.graphics.OrthographicCamera());
    }

    public FitViewport(float worldWidth, float worldHeight, com.badlogic.gdx.graphics.Camera camera) {
        setWorldWidth(worldWidth);
        setWorldHeight(worldHeight);
        setCamera(camera);
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        float worldWidth = getWorldWidth();
        float worldHeight = getWorldHeight();

        float screenRatio = screenWidth / (float) screenHeight;
        float worldRatio = worldWidth / worldHeight;

        // 按屏幕比例在世界尺寸内取最大的视口
        int viewportWidth, viewportHeight;
        // Example: world 800x480 on a 1024x768 screen gives ratios 1.67 over 1.33, so the viewport
        // is 640x480. A zero screen height sends either case to the second branch and a
        // zero-height viewport.
        if (worldRatio > screenRatio) {
            viewportWidth = (int) (screenRatio * worldHeight);
            viewportHeight = (int) worldHeight;
        } else {
            viewportHeight = (int) (worldWidth / screenRatio);
            viewportWidth = (int) worldWidth;
        }

        // The camera is centred on half the viewport's own size.
        int viewportX = viewportWidth / 2;
        int viewportY = viewportHeight / 2;
        // The viewport has the screen's aspect ratio, so it fills the whole screen, centred.
        setScreenBounds(0, 0, screenWidth, screenHeight);

        com.badlogic.gdx.graphics.Camera camera = getCamera();
        camera.viewportWidth = viewportWidth;
        camera.viewportHeight = viewportHeight;
        camera.position.x = viewportX;
        camera.position.y = viewportY;
        camera.update();
    }
}
