/*
 * Hosts the libGDX game in a full-screen, landscape-locked activity. On create it reads a stored
 * agreement flag. If the flag is set, the game starts at once. If not, an agreement screen
 * appears, and its agree button stores the flag and then starts the game. Starting asks the
 * subclass for a GdxAndroidLauncher, keeps its GdxHost, plays the splash and then launches any
 * game named in the intent extras. Lifecycle, configuration, focus and activity-result events are
 * passed on to the GdxHost, to registered result listeners and to tracked video dialogs, and
 * permission results go to one stored callback.
 */
package com.obmebex.lib.gdx.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.input.touch.GameTouch;
import base.kit.gdx.util.StringUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.babyutil.activity.ActivityResultCallback;
import com.obmebex.babyutil.activity.ActivityResultHost;
import com.obmebex.babyutil.activity.OnActivityResultListener;
import com.obmebex.babyutil.autoscale.AutoScaleFrameLayout;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeGameLoader;
import com.obmebex.gdx.proguard.ReflectionMethod;
import com.obmebex.lib.android.activity.WebViewActivity;
import com.obmebex.lib.gdx.android.video.VideoDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseGdxAndroidActivity extends Activity implements ActivityResultHost, ReflectionMethod {

    /**
     * Intent extra holding the game type string given to JadeGameLoader; its presence alone makes
     * handleIntent replace the running games.
     */
    private static final String BUNDLE_GAME_TYPE = "bundle_game_type";

    /**
     * Optional intent extra: a String array passed to the loaded game through setArgs.
     */
    private static final String BUNDLE_GAME_ARGUMENTS = "bundle_game_arguments";

    /**
     * Permission group id, used both as the key for getPermissionsFor and as the request code sent
     * to the system, so onRequestPermissionsResult receives it back as requestCode.
     */
    public static final int PERMISSION_EXTERNAL_STORAGE = 1;

    /**
     * Platform permissions that make up the storage group; hasPermissions needs all of them
     * granted to return true.
     */
    private static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Assigned by initLauncher only once startGame runs and reset to null in onDestroy; it stays
     * null while the agreement screen is shown, which is why several lifecycle callbacks check it
     * before forwarding.
     */
    private GdxHost gdxApplication;

    /**
     * Subclass-created launcher, kept so launchSplash can be called on it after initLauncher.
     */
    private GdxAndroidLauncher launcher;

    /**
     * When non-empty, replaces the value getPackageName returns.
     */
    private String customPackageName;

    /**
     * Created in onCreate on the main thread; keepLandscape posts its retries through it.
     */
    private Handler handler;

    /**
     * Copy-on-write so that a listener can remove itself while onActivityResult iterates, as the
     * one-shot listeners from startActivityForResult do.
     */
    private List<OnActivityResultListener> activityResultListeners = new CopyOnWriteArrayList<OnActivityResultListener>();

    /**
     * Dialogs registered by callers; only VideoDialog entries are paused and resumed with the
     * activity, and the list is emptied in onDestroy.
     */
    private List<Dialog> dialogs = new ArrayList<Dialog>();

    // 请求权限回调
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before any setContentView call, which happens later in
        // startGame or showUserAgreement.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUi();

        // The no-argument Handler binds to the current thread's looper, here the main one.
        handler = new Handler();

        // The flag lives in private preferences and only the agree button writes it; once it is
        // true, later launches skip the agreement screen.
        SharedPreferences pres = getSharedPreferences(USER_AGREEMENT_PREFS, MODE_PRIVATE);
        boolean isSigned = pres.getBoolean(IS_SIGNED, false);
        if (isSigned) {
            startGame();
        } else {
            showUserAgreement();
        }
    }

    private static final String UNLOCK_ALL_CONTENT = "unlock_all_content";
    private static final String GAME_SPEED = "game_speed";

    /**
     * Reached from onCreate or from the agree button. It starts application-level services once,
     * inflates the game layout, lets the subclass set build fields, runs the splash and then
     * handles a game request in the launch intent. The splash step creates the launcher, so it
     * must come before handleIntent.
     */
    private void startGame() {
        // 初始化服务
        LaunchApplication application = (LaunchApplication) getApplication();
        // The cast requires the app's Application to be a LaunchApplication; isLaunched prevents a
        // second start when the activity is recreated.
        if (!application.isLaunched()) {
            application.start(this);
        }

        // Forces verbose launch logging on, so the verbose checks below and in GdxAndroidLauncher
        // all log.
        GameConfig.verbose = true;
        Log.i("APP_LAUNCH", "config activity window");
        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "set content view");
        }
        setContentView(R.layout.activity_gdx);
        // Subclass hook that runs after the layout is set and before the launcher is created.
        setBuildConfigField();

        // 加载闪屏动画
        showSplash();

        // 处理启动intent中的游戏
        handleIntent(getIntent());
    }

    private static final String USER_AGREEMENT_PREFS = "user.agreement.activity";

    private static final String IS_SIGNED = "is.signed";

    private void showSplash() {
        // Building the launcher constructs and configures the whole gdx application, so it must
        // come before launchSplash.
        initLauncher();

        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "start splash animation");
        }

        // 默认加载时启动闪屏
        launcher.launchSplash();
    }

    private static final String TERMS_URL = "https://www.learnapp.example/mobile-view/terms/app.html";
    private static final String PRIVACY_URL = "https://www.learnapp.example/mobile-view/privacy/android.html";
    private static final String USER_AGREEMENT_TITLE = "用户协议";
    private static final String PRIVACY_POLICY_TITLE = "隐私政策";

    private void showUserAgreement() {
        setContentView(R.layout.activity_user_agreement);

        AutoScaleFrameLayout root = (AutoScaleFrameLayout) findViewById(R.id.root);
        // Children are placed in a 1200x800 design space, each given its rectangle there. For
        // example, the agree and disagree buttons are both 287x91 design units (914-627 by
        // 714-623).
        root.setDesignSize(1200, 800);
        root.setDesignRect(findViewById(R.id.frame), new Rect(220, 64, 980, 750));
        root.setDesignRect(findViewById(R.id.agree), new Rect(627, 623, 914, 714));
        root.setDesignRect(findViewById(R.id.disagree), new Rect(287, 623, 574, 714));
        root.setDesignRect(findViewById(R.id.privacy), new Rect(787, 464, 905, 486));
        root.setDesignRect(findViewById(R.id.term), new Rect(276, 495, 394, 517));

        final View privacyView = findViewById(R.id.privacy);
        // Posted so it runs after layout, when getHitRect returns real bounds. The rect then grows
        // by 60 px on the left and right and by 40 px on the top and bottom, so a w by h px link
        // gets a w+120 by h+80 px touch area.
        privacyView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                privacyView.getHitRect(rect);
                rect.top -= 40;
                rect.left -= 60;
                rect.bottom += 40;
                rect.right += 60;
                privacyView.setTouchDelegate(new TouchDelegate(rect, privacyView));
            }
        });

        // Same enlargement for the terms link.
        final View termView = findViewById(R.id.term);
        termView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                termView.getHitRect(rect);
                rect.top -= 40;
                rect.left -= 60;
                rect.bottom += 40;
                rect.right += 60;
                termView.setTouchDelegate(new TouchDelegate(rect, termView));
            }
        });

        final View agreeView = findViewById(R.id.agree);
        final View disagreeView = findViewById(R.id.disagree);

        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes the flag asynchronously before the game starts; the next onCreate
                // then goes straight to startGame.
                SharedPreferences.Editor editor = getSharedPreferences(USER_AGREEMENT_PREFS, MODE_PRIVATE).edit();
                editor.putBoolean(IS_SIGNED, true);
                editor.apply();

                startGame();
            }
        });

        // Press feedback: shrinks to 90% on down and restores on up; returning false leaves the
        // event to the click listener.
        agreeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    agreeView.setScaleX(0.9f);
                    agreeView.setScaleY(0.9f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    agreeView.setScaleX(1.0f);
                    agreeView.setScaleY(1.0f);
                }
                return false;
            }
        });

        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the activity without storing anything, so the agreement appears
                // again on the next launch.
                finish();
            }
        });

        disagreeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    disagreeView.setScaleX(0.9f);
                    disagreeView.setScaleY(0.9f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    disagreeView.setScaleX(1.0f);
                    disagreeView.setScaleY(1.0f);
                }
                return false;
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebActivity(PRIVACY_POLICY_TITLE, PRIVACY_URL);
            }
        });

        findViewById(R.id.term).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebActivity(USER_AGREEMENT_TITLE, TERMS_URL);
            }
        });
    }

    public void addDialog(Dialog dialog) {
        this.dialogs.add(dialog);
    }

    public void addOnActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    public void clearDialogs() {
        this.dialogs.clear();
    }

    @Override
    public String getPackageName() {
        // Whenever setPackageName has stored a non-empty value, callers of this activity see it
        // instead of the platform package name.
        if (!StringUtils.isEmpty(customPackageName)) {
            return customPackageName;
        }
        return super.getPackageName();
    }

    public PermissionCallback getRequestPermissionCallback() {
        return permissionCallback;
    }

    /**
     * 判断是否有某项权限
     */
    public boolean hasPermissions(int permission) {
        // True only if every permission in the group is granted; an unknown group maps to an empty
        // array and therefore gives true.
        for (String perm : getPermissionsFor(permission)) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called by initLauncher on each startGame; the launcher's constructor performs the whole gdx
     * setup.
     */
    public abstract GdxAndroidLauncher createGdxAndroidLauncher();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host is notified first, then each listener; the host is only set once startGame has
        // run.
        gdxApplication.onActivityResult(requestCode, resultCode, data);

        for (OnActivityResultListener listener : activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity. It reaches the game as a down/up pair of key code 4,
        // and nothing happens if GameTouch has no instance.
        if (GameTouch.getInstance() != null) {
            // 4: 返回键
            GameTouch.getInstance().keyDown(4);
            GameTouch.getInstance().keyUp(4);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (gdxApplication != null) {
            gdxApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order: dispose the gdx host, then destroy the game launcher only if its user
        // data is this activity, so a launcher owned by another activity survives. Then dispose
        // the audio if it is the Android backend's, and drop the host.
        if (gdxApplication != null) {
            gdxApplication.dispose();
            com.obmebex.gdx.game.GameLauncher gameLauncher = GameLauncher.getInstance();
            if (gameLauncher != null && !gameLauncher.isDestroyed() && gameLauncher.getUserData() == this) {
                gameLauncher.destroy();
            }
            com.badlogic.gdx.Audio gdxGame = gdxApplication.getAudio();
            if (gdxGame instanceof com.badlogic.gdx.backends.android.AndroidAudio) {
                ((com.badlogic.gdx.backends.android.AndroidAudio) gdxGame).dispose();
            }
            gdxApplication = null;
        }
        // Also runs when the game never started, for example after declining the agreement.
        clearDialogs();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("DEVICE", "low memory event");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that carries a game type replaces the running games; see handleIntent.
        handleIntent(intent);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onPause() {
        WindowManager windowService = ((WindowManager) getSystemService(WINDOW_SERVICE));
        // At a display rotation of 270 degrees, orientation is pinned to reverse landscape while
        // paused, keeping the current rotation; onResume switches back to sensor landscape.
        if (windowService != null && windowService.getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }

        // The gdx host pauses before super.onPause, and the game launcher after it.
        if (gdxApplication != null) {
            gdxApplication.pause();
        }
        super.onPause();
        if (GameLauncher.getInstance() != null) {
            GameLauncher.getInstance().pause();
        }

        for (Dialog dialog : dialogs) {
            if (dialog instanceof VideoDialog) {
                ((VideoDialog) dialog).pause();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result decides. An empty array counts as denied. The one stored
        // callback receives every request code.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsGranted(requestCode, permissions, grantResults);
            }
        } else {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsDenied(requestCode, permissions, grantResults);
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onResume() {
        // Restores sensor landscape, undoing any pin made in onPause.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (gdxApplication != null) {
            // The host is resumed here only once it reports ready; initLauncher issues the first
            // resume itself.
            if (gdxApplication.isReady()) {
                gdxApplication.resume();
            }
        }
        super.onResume();

        for (Dialog dialog : dialogs) {
            if (dialog instanceof VideoDialog) {
                ((VideoDialog) dialog).resume();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.w("DEVICE", "trim memory event, level:" + level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (gdxApplication != null) {
            gdxApplication.onWindowFocusChanged(hasFocus);
        }
        // The system can clear the immersive flags while focus is away, so each time focus returns
        // the bars are hidden again and landscape is enforced again.
        if (hasFocus) {
            hideSystemUi();
        }

        if (hasFocus) {
            keepLandscape();
        }
    }

    public void removeDialog(Dialog dialog) {
        this.dialogs.remove(dialog);
    }

    public void removeOnActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    /**
     * 请求权限
     */
    public void requestPermissions(int permission, PermissionCallback callback) {
        // The callback is stored even when no request is made; if every permission is already
        // granted, neither callback method is called.
        this.setRequestPermissionCallback(callback);
        if (!hasPermissions(permission)) {
            // The group id doubles as the request code.
            ActivityCompat.requestPermissions(this, getPermissionsFor(permission), permission);
        }
    }

    public void setPackageName(String packageName) {
        // Takes effect for all later getPackageName calls; null or empty brings back the platform
        // value.
        customPackageName = packageName;
    }

    public void setRequestPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    @Override
    public void startActivityForResult(Intent intent, final int requestCode, final ActivityResultCallback callback) {
        // A non-null callback is wrapped in a one-shot listener. It fires only for the matching
        // request code and then removes itself; results with other codes leave it registered. With
        // a null callback, this just starts the activity.
        if (callback != null) {
            this.activityResultListeners.add(new OnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode2, int resultCode, @Nullable Intent data) {
                    if (requestCode == requestCode2) {
                        callback.onResult(resultCode, data);
                        activityResultListeners.remove(this);
                    }
                }
            });
        }

        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开网页页面
     *
     * @param title 标题
     * @param url   网页地址
     */
    public void startWebActivity(String title, String url) {
        // The web screen reads the title and url extras.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 需实现的方法：设置构建配置字段
     */
    public abstract void setBuildConfigField();

    /**
     * 处理自定义intent
     */
    private void handleIntent(Intent intent) {
        // Only intents carrying a game type are acted on. Games already on the launcher stack are
        // disposed first so the requested game is the only one; for example, a stack of size 2 is
        // cleared before launching.
        if (intent.hasExtra(BUNDLE_GAME_TYPE)) {
            if (GameLauncher.getInstance().getStackSize() > 0) {
                GameLauncher.getInstance().disposeAllGames();
            }

            launchGameFromIntent(intent);
        }
    }

    private void initLauncher() {
        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "config gdx application");
        }

        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "create android launcher");
        }

        // Building the launcher runs the entire gdx setup, including creating its GdxHost.
        launcher = createGdxAndroidLauncher();

        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "get android application, system time:" + launcher.getSystemTimePassed());
        }
        gdxApplication = launcher.getAndroidApplication();
        // Resumed right away because, when startGame runs from the agree button, onResume has
        // already passed and nothing else would resume the host.
        gdxApplication.resume();
    }

    private void hideSystemUi() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        // These flags hide the status and navigation bars and lay content out behind them; sticky
        // immersive mode is added only when SDK_INT is above 19.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        if (currentApiVersion > 19) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 保持横屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void keepLandscape() {
        // Retries every 100 ms until the configuration reports landscape or the activity is
        // finishing; if it is already landscape, no request or retry is made.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        keepLandscape();
                    }
                }
            }, 100);
        }
    }

    /**
     * 根据权限组获取对应需要权限
     */
    private String[] getPermissionsFor(int permission) {
        // Unknown groups yield an empty array, which hasPermissions treats as granted.
        switch (permission) {
            case PERMISSION_EXTERNAL_STORAGE:
                return STORAGE_PERMISSIONS;
            default:
                return new String[0];
        }
    }

    private static void launchGameFromIntent(Intent intent) {
        // getExtras is non-null here because handleIntent calls this only when the type extra
        // exists.
        String gameType = intent.getExtras().getString(BUNDLE_GAME_TYPE);
        JadeGame game = JadeGameLoader.loadGame(gameType);
        // An unknown type loads as null; the launch is then skipped and only logged when
        // logGameErrors is set.
        if (game != null) {
            if (intent.hasExtra(BUNDLE_GAME_ARGUMENTS)) {
                game.setArgs(intent.getExtras().getStringArray(BUNDLE_GAME_ARGUMENTS));
            }
            GameLauncher.getInstance().startGame(game);
        } else {
            if (GameConfig.logGameErrors) {
                Gdx.app.log("BaseGdxAndroidActivity", "fail to get game instance, type:" + gameType);
            }
        }
    }

    /**
     * 需要获取权限的回调
     */
    public interface PermissionCallback {

        /**
         * 获取权限
         */
        void onPermissionsGranted(int requestCode, String[] permissions, int[] grantResults);

        /**
         * 拒绝权限
         */
        void onPermissionsDenied(int requestCode, String[] permissions, int[] grantResults);
    }
}
