/*
 * Stand-in for libGDX's AndroidGraphics, which needs a GL surface and a GPU: the graphics of the
 * app host (AndroidGdxHost). It reports the game view's size, the frame's delta time and id, and
 * hands out the renderer stand-in (NoDrawGL20) as its GL20.
 */
package com.badlogic.gdx.backends.android;

import android.util.DisplayMetrics;
import android.view.View;

import com.badlogic.gdx.AbstractGraphics;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.GLVersion;

/**
 * Sizes are those of the game view at the last frame; time is the Android uptime clock, so under
 * Robolectric it moves only when the test lets the main looper's time pass.
 */
public class GdxHostGraphics extends AbstractGraphics {

    private final AndroidGdxHost host;
    private final View view;
    private final AndroidApplicationConfiguration config;
    private GL20 gl20;
    private GL30 gl30;
    private GLVersion glVersion;

    private int width;
    private int height;
    private long frameId;
    private float deltaTime;
    private long lastFrameMillis = -1;
    private long fpsPeriodStartMillis;
    private int framesInPeriod;
    private int fps;
    private boolean continuousRendering = true;

    GdxHostGraphics(AndroidGdxHost host, View view, AndroidApplicationConfiguration config, GL20 gl20) {
        this.host = host;
        this.view = view;
        this.config = config;
        this.gl20 = gl20;
    }

    /** The view's size when the frame starts. */
    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Called before each frame is rendered, with the uptime clock; counts the frame. */
    void startFrame(long nowMillis) {
        if (lastFrameMillis < 0) {
            deltaTime = 0;
            fpsPeriodStartMillis = nowMillis;
        } else {
            deltaTime = (nowMillis - lastFrameMillis) / 1000f;
        }
        lastFrameMillis = nowMillis;

        if (nowMillis - fpsPeriodStartMillis >= 1000) {
            fps = framesInPeriod;
            framesInPeriod = 0;
            fpsPeriodStartMillis = nowMillis;
        }
        framesInPeriod++;
        frameId++;
    }

    /** After a pause the first frame's delta does not count the paused time. */
    void resetTime() {
        lastFrameMillis = -1;
    }

    @Override
    public boolean isGL30Available() {
        return gl30 != null;
    }

    @Override
    public GL20 getGL20() {
        return gl20;
    }

    @Override
    public GL30 getGL30() {
        return gl30;
    }

    @Override
    public void setGL20(GL20 gl20) {
        this.gl20 = gl20;
    }

    @Override
    public void setGL30(GL30 gl30) {
        this.gl30 = gl30;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getBackBufferWidth() {
        return width;
    }

    @Override
    public int getBackBufferHeight() {
        return height;
    }

    /**
     * Always 0 in this stub, unlike libGDX's AndroidGraphics, which reports the display cutout's
     * insets on Android 9 and later.
     */
    @Override
    public int getSafeInsetLeft() {
        return 0;
    }

    @Override
    public int getSafeInsetTop() {
        return 0;
    }

    @Override
    public int getSafeInsetBottom() {
        return 0;
    }

    @Override
    public int getSafeInsetRight() {
        return 0;
    }

    @Override
    public long getFrameId() {
        return frameId;
    }

    @Override
    public float getDeltaTime() {
        return deltaTime;
    }

    @Override
    public int getFramesPerSecond() {
        return fps;
    }

    @Override
    public GraphicsType getType() {
        return GraphicsType.AndroidGL;
    }

    @Override
    public GLVersion getGLVersion() {
        if (glVersion == null) {
            glVersion = new GLVersion(Application.ApplicationType.Android, gl20.glGetString(GL20.GL_VERSION),
                    gl20.glGetString(GL20.GL_VENDOR), gl20.glGetString(GL20.GL_RENDERER));
        }
        return glVersion;
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }

    @Override
    public float getPpiX() {
        return metrics().xdpi;
    }

    @Override
    public float getPpiY() {
        return metrics().ydpi;
    }

    @Override
    public float getPpcX() {
        return metrics().xdpi / 2.54f;
    }

    @Override
    public float getPpcY() {
        return metrics().ydpi / 2.54f;
    }

    @Override
    public float getDensity() {
        return metrics().density;
    }

    @Override
    public boolean supportsDisplayModeChange() {
        return false;
    }

    @Override
    public Monitor getPrimaryMonitor() {
        return new Monitor(0, 0, "Primary Monitor") {
        };
    }

    @Override
    public Monitor getMonitor() {
        return getPrimaryMonitor();
    }

    @Override
    public Monitor[] getMonitors() {
        return new Monitor[]{getPrimaryMonitor()};
    }

    @Override
    public DisplayMode[] getDisplayModes() {
        return new DisplayMode[]{getDisplayMode()};
    }

    @Override
    public DisplayMode[] getDisplayModes(Monitor monitor) {
        return getDisplayModes();
    }

    @Override
    public DisplayMode getDisplayMode() {
        DisplayMetrics metrics = metrics();
        return new DisplayMode(metrics.widthPixels, metrics.heightPixels, 0, 0) {
        };
    }

    @Override
    public DisplayMode getDisplayMode(Monitor monitor) {
        return getDisplayMode();
    }

    /** An Android activity cannot change the display mode. */
    @Override
    public boolean setFullscreenMode(DisplayMode displayMode) {
        return false;
    }

    /** An Android activity has no window of its own to size. */
    @Override
    public boolean setWindowedMode(int width, int height) {
        return false;
    }

    // An Android activity has no window title, border, size, vsync or frame rate cap to set: like
    // libGDX's AndroidGraphics these calls change nothing (frames run every FRAME_MILLIS).

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setUndecorated(boolean undecorated) {
    }

    @Override
    public void setResizable(boolean resizable) {
    }

    @Override
    public void setVSync(boolean vsync) {
    }

    @Override
    public void setForegroundFPS(int fps) {
    }

    /**
     * Built from the configuration as requested, with no coverage sampling; libGDX's
     * AndroidGraphics reports the EGL config that was actually chosen.
     */
    @Override
    public BufferFormat getBufferFormat() {
        return new BufferFormat(config.r, config.g, config.b, config.a, config.depth, config.stencil, config.numSamples, false);
    }

    @Override
    public boolean supportsExtension(String extension) {
        return (" " + gl20.glGetString(GL20.GL_EXTENSIONS) + " ").contains(" " + extension + " ");
    }

    @Override
    public void setContinuousRendering(boolean isContinuous) {
        continuousRendering = isContinuous;
        if (isContinuous) {
            host.requestFrame();
        }
    }

    @Override
    public boolean isContinuousRendering() {
        return continuousRendering;
    }

    @Override
    public void requestRendering() {
        host.requestFrame();
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    // Android shows no mouse cursor: like AndroidGraphics, none is made and none is set.

    @Override
    public Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot) {
        return null;
    }

    @Override
    public void setCursor(Cursor cursor) {
    }

    @Override
    public void setSystemCursor(Cursor.SystemCursor systemCursor) {
    }
}
