/*
 * Stand-in for the app's own libGDX Android application host (obfuscated com.badlogic.gdx.q.a.h0,
 * which no libGDX release has): the libGDX application of an activity that it wraps. It hands on to
 * libGDX's real Android backend where that works without a device: DefaultAndroidFiles (internal
 * files are the app's assets), AndroidPreferences, AndroidNet, AndroidClipboard and DefaultAndroidInput
 * on a plain game view. The renderer is NoDrawGL20 (no GPU here), the graphics GdxHostGraphics, the
 * audio the headless backend's MockAudio with HostMusic. Frames run as messages on the Android main looper, so that
 * under Robolectric the test decides when time passes (e.g. ShadowLooper.idleFor).
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The game starts on the first frame at which the game view has a size (as on a device, where
 * the GL surface must exist first): create, resize, then render. Each later frame runs the
 * runnables posted since the last one, hands the queued touches and keys to the game's input
 * processor and renders. While resumed, frames come every {@link #FRAME_MILLIS} ms (or on request
 * when rendering is not continuous); pause stops them.
 */
public class AndroidGdxHost implements GdxHost {

    /** Time between two frames while resumed, about 60 frames a second. */
    public static final int FRAME_MILLIS = 16;

    static {
        // libGDX's natives (Pixmap, Matrix4, BufferUtils...): the desktop build on the JVM
        GdxNativesLoader.load();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ApplicationListener listener;
    private AndroidApplicationConfiguration config;
    private View gameView;
    private GdxHostGraphics graphics;
    private AndroidInput input;
    private AndroidAudio audio;
    private Files files;
    private Net net;
    private Clipboard clipboard;
    private ApplicationLogger logger = new AndroidApplicationLogger();
    private int logLevel = LOG_INFO;

    private final Array<Runnable> runnables = new Array<Runnable>();
    private final Array<Runnable> executedRunnables = new Array<Runnable>();
    private final SnapshotArray<LifecycleListener> lifecycleListeners = new SnapshotArray<LifecycleListener>(LifecycleListener.class);
    private final List<AndroidEventListener> androidEventListeners = new ArrayList<AndroidEventListener>();

    private boolean initialized;
    private boolean created;
    private boolean disposed;
    private volatile boolean running;
    /** Set when the game was paused after its creation: its resume runs on the next frame. */
    private boolean resumePending;

    private final Object frameLock = new Object();
    private boolean frameScheduled;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            synchronized (frameLock) {
                frameScheduled = false;
            }
            runFrame();
        }
    };

    public AndroidGdxHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        View view = initializeForView(listener, config);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        activity.setContentView(view, params);
        if (config.hideStatusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        useImmersiveMode(config.useImmersiveMode);
    }

    @Override
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        if (initialized) {
            throw new IllegalStateException("the game host is already initialized");
        }
        this.listener = listener;
        this.config = config;

        gameView = new View(activity);
        gameView.setKeepScreenOn(config.useWakelock);
        graphics = new GdxHostGraphics(this, gameView, config, NoDrawGL20.create());
        input = createInput(this, activity, gameView, config);
        audio = createAudio(activity, config);
        files = new DefaultAndroidFiles(activity.getAssets(), activity, true);
        net = new AndroidNet(this, config);
        clipboard = new AndroidClipboard(activity);

        initialized = true;
        setGdxGlobals();
        return gameView;
    }

    private void setGdxGlobals() {
        Gdx.app = this;
        Gdx.input = input;
        Gdx.audio = audio;
        Gdx.files = files;
        Gdx.graphics = graphics;
        Gdx.net = net;
        Gdx.gl = graphics.getGL20();
        Gdx.gl20 = graphics.getGL20();
        Gdx.gl30 = graphics.getGL30();
    }

    @Override
    public boolean isReady() {
        return initialized && !disposed;
    }

    @Override
    public void resume() {
        if (!isReady()) {
            return;
        }
        setGdxGlobals();
        if (running) {
            return;
        }
        running = true;
        input.onResume();
        audio.resume();
        if (created) {
            resumePending = true;
        }
        scheduleFrame(0);
    }

    @Override
    public void pause() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(frame);
        synchronized (frameLock) {
            frameScheduled = false;
        }
        input.onPause();
        audio.pause();
        graphics.resetTime();
        if (resumePending) {
            // resumed and paused again before a frame ran: the game never saw the resume
            resumePending = false;
        } else if (created) {
            forEachLifecycleListener(LifecycleEvent.PAUSE);
            listener.pause();
        }
    }

    @Override
    public void dispose() {
        if (!isReady()) {
            return;
        }
        pause();
        disposed = true;
        if (created) {
            forEachLifecycleListener(LifecycleEvent.DISPOSE);
            listener.dispose();
        }
        synchronized (runnables) {
            runnables.clear();
        }
    }

    /** Asks for a frame soon; only while resumed. Any thread may call it. */
    void requestFrame() {
        scheduleFrame(0);
    }

    private void scheduleFrame(long delayMillis) {
        synchronized (frameLock) {
            if (frameScheduled || !running || disposed) {
                return;
            }
            frameScheduled = true;
        }
        handler.postDelayed(frame, delayMillis);
    }

    private void runFrame() {
        if (!running || disposed) {
            return;
        }
        int width = gameView.getWidth();
        int height = gameView.getHeight();
        if (width == 0 || height == 0) {
            // not laid out yet: no surface to draw on, wait for it
            scheduleFrame(FRAME_MILLIS);
            return;
        }

        if (!created) {
            graphics.setSize(width, height);
            listener.create();
            created = true;
            listener.resize(width, height);
        } else if (width != graphics.getWidth() || height != graphics.getHeight()) {
            graphics.setSize(width, height);
            listener.resize(width, height);
        }
        graphics.startFrame(SystemClock.uptimeMillis());

        if (resumePending) {
            resumePending = false;
            forEachLifecycleListener(LifecycleEvent.RESUME);
            listener.resume();
        }

        synchronized (runnables) {
            executedRunnables.clear();
            executedRunnables.addAll(runnables);
            runnables.clear();
        }
        for (int i = 0; i < executedRunnables.size; i++) {
            executedRunnables.get(i).run();
        }
        executedRunnables.clear();

        input.processEvents();
        listener.render();

        boolean more;
        synchronized (runnables) {
            more = runnables.size > 0;
        }
        if (graphics.isContinuousRendering() || more) {
            scheduleFrame(FRAME_MILLIS);
        }
    }

    private enum LifecycleEvent {
        PAUSE, RESUME, DISPOSE
    }

    private void forEachLifecycleListener(LifecycleEvent event) {
        LifecycleListener[] items = lifecycleListeners.begin();
        try {
            for (int i = 0, n = lifecycleListeners.size; i < n; i++) {
                switch (event) {
                    case PAUSE:
                        items[i].pause();
                        break;
                    case RESUME:
                        items[i].resume();
                        break;
                    default:
                        items[i].dispose();
                        break;
                }
            }
        } finally {
            lifecycleListeners.end();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        synchronized (androidEventListeners) {
            for (AndroidEventListener eventListener : androidEventListeners) {
                eventListener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** Receives the activity results forwarded by {@link #onActivityResult}, as in AndroidApplication. */
    public void addAndroidEventListener(AndroidEventListener eventListener) {
        synchronized (androidEventListeners) {
            androidEventListeners.add(eventListener);
        }
    }

    public void removeAndroidEventListener(AndroidEventListener eventListener) {
        synchronized (androidEventListeners) {
            androidEventListeners.remove(eventListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (input != null) {
            input.setKeyboardAvailable(config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // the system may have shown its bars while the window had no focus
        if (hasFocus && config != null) {
            useImmersiveMode(config.useImmersiveMode);
        }
    }

    // ---- Application ----

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public AndroidInput getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return net;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) {
            logger.log(tag, message);
        }
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) {
            logger.log(tag, message, exception);
        }
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) {
            logger.error(tag, message);
        }
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) {
            logger.error(tag, message, exception);
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) {
            logger.debug(tag, message);
        }
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) {
            logger.debug(tag, message, exception);
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        this.logger = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return logger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        return new AndroidPreferences(activity.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        return clipboard;
    }

    /** Runs the runnable at the start of the next frame, on the main thread. */
    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
        requestFrame();
    }

    @Override
    public void exit() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @Override
    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(lifecycleListener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener lifecycleListener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.removeValue(lifecycleListener, true);
        }
    }

    // ---- AndroidApplicationBase ----

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Array<Runnable> getRunnables() {
        return runnables;
    }

    @Override
    public Array<Runnable> getExecutedRunnables() {
        return executedRunnables;
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public SnapshotArray<LifecycleListener> getLifecycleListeners() {
        return lifecycleListeners;
    }

    @Override
    public Window getApplicationWindow() {
        return activity.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return activity.getWindowManager();
    }

    @Override
    public void useImmersiveMode(boolean use) {
        if (!use) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Unlike libGDX's AndroidApplication, this applies the flags without first checking for
        // Android 4.4 (KitKat) or newer.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /** The headless backend's MockAudio, with music that ends after its length: no sound device here. */
    @Override
    public AndroidAudio createAudio(Context context, AndroidApplicationConfiguration config) {
        // config.disableAudio is ignored here. libGDX's AndroidApplication gives a disabled audio
        // when that flag is set.
        return new MockAndroidAudio(this);
    }

    @Override
    public AndroidInput createInput(com.badlogic.gdx.Application app, Context context, Object view,
                                    AndroidApplicationConfiguration config) {
        return new DefaultAndroidInput(app, context, view, config);
    }

    /**
     * MockAudio typed as the Android audio that the host pauses and resumes and the activity
     * disposes. Its sounds and music make no sound and hold no device, so these change nothing.
     * Its music is {@link HostMusic}, which tells its listener when a clip has played to its end.
     */
    static final class MockAndroidAudio extends MockAudio implements AndroidAudio {

        private final AndroidGdxHost host;

        MockAndroidAudio(AndroidGdxHost host) {
            this.host = host;
        }

        @Override
        public Music newMusic(FileHandle file) {
            return new HostMusic(host, file);
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void notifyMusicDisposed(AndroidMusic music) {
        }

        @Override
        public void dispose() {
        }
    }
}
