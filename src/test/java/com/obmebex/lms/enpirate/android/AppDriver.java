package com.obmebex.lms.enpirate.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.graphics.util.ScreenCoordUtil;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.ServerEnvironment;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalWorld;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import server.GameServer;

/**
 * Drives the whole app on its host as a user would: the game server stand-in, the launcher
 * activity, time passing on the main looper (the game's frames), touches on the game view and the
 * back key.
 */
public class AppDriver {

    public final GameServer server = GameServer.start();
    public ActivityController<LmsEnpirateActivity> controller;
    public LmsEnpirateActivity activity;

    public AppDriver() {
        // This is set before any activity is built, so the app sees this server's url. stop()
        // clears it.
        System.setProperty(ServerEnvironment.SERVER_PROPERTY, server.getUrl());
        // the device's storage has 1 GiB free (4 KiB blocks)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 262144, 262144, 262144);
    }

    /** The user agreed on an earlier start. */
    public AppDriver agreed() {
        // commit() writes synchronously, so the flag is stored before start() builds the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE)
                .edit().putBoolean("is.signed", true).commit();
        return this;
    }

    /** Starts the launcher activity (with this intent, or none). */
    public AppDriver start(Intent intent) {
        // setup() takes the activity through create, start and resume before returning.
        controller = Robolectric.buildActivity(LmsEnpirateActivity.class, intent).setup();
        activity = controller.get();
        return this;
    }

    /** Starts the app and waits for home. */
    public AppDriver startHome() {
        return start(null).home();
    }

    /** Waits for home, with nothing launching. */
    public AppDriver home() {
        // Up to 15 s of driven time. Home must be on top and no launch may still be running.
        if (!runUntil(15, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top() == com.obmebex.lms.enpirate.ui.home.UiHomeGame.getInstance() && !launching();
            }
        })) {
            throw new AssertionError("home did not come up: " + top());
        }
        // home shows its banner once the default banner list is in; leaving home before that drops
        // home's assets under the banner (a race in the game, which a user leaving at once meets too)
        runUntil(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getRequests().contains("GET /core/market/v1.4/home_apps/default.json");
            }
        });
        // Half a second more of frames after the banner list was requested.
        run(0.5f);
        return this;
    }

    public void stop() {
        System.clearProperty(ServerEnvironment.SERVER_PROPERTY);
        server.stop();
    }

    /** Lets this much time pass: frames on the main looper, and real time for the background threads. */
    public void run(float seconds) {
        // Each step is 50 ms of looper time but only 2 ms of wall clock, so run(1) is 20 steps and
        // about 40 ms real. Any positive value runs at least one step; run(0) runs none.
        for (long t = 0; t < seconds * 1000; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass until the condition holds, at most this long; tells whether it held. */
    public boolean runUntil(float seconds, Callable<Boolean> condition) {
        try {
            // The condition is checked before any time passes and once more after the last step.
            // An already true condition returns at once.
            for (float t = 0; t <= seconds; t += 0.05f) {
                if (condition.call()) {
                    return true;
                }
                run(0.05f);
            }
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The game on top of the stack (overlays aside). */
    public JadeGame top() {
        // This is null until the launcher exists.
        return GameLauncher.getInstance() == null ? null : GameLauncher.getInstance().getCurrentGame();
    }

    public List<JadeGame> overlays() {
        return GameLauncher.getInstance().getOverlayGames();
    }

    public boolean launching() {
        return GameLauncher.getInstance().isLaunching();
    }

    /** The view that the game's host put in the activity. */
    public View gameView() {
        // Before the user agrees, this first child is the agreement screen rather than the game
        // view.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A finger down and up on this point of the world, sent to the game view. */
    public void tap(GameWorld world, Vector2 point) {
        Vector2 at = ScreenCoordUtil.toViewportPoint(world, point);
        long now = SystemClock.uptimeMillis();
        // Down and up share the same down time, so they form one gesture. The up event's time is
        // 100 ms later, matching the run between them.
        gameView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        run(0.1f);
        gameView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at.x, at.y, 0));
        run(0.1f);
    }

    /** A finger put down on one point of the world, moved to another and lifted there. */
    public void drag(GameWorld world, Vector2 from, Vector2 to) {
        long now = SystemClock.uptimeMillis();
        // Six events: a down at step 0, then moves at fractions 0.2 to 1.0 of the way, 50 ms
        // apart. The last move is already at the target.
        for (int step = 0; step <= 5; step++) {
            Vector2 at = ScreenCoordUtil.toViewportPoint(world, from.cpy().lerp(to, step / 5f));
            int action = step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            gameView().dispatchTouchEvent(MotionEvent.obtain(now, now + step * 50, action, at.x, at.y, 0));
            run(0.05f);
        }
        Vector2 at = ScreenCoordUtil.toViewportPoint(world, to);
        // The up event comes at +300 ms, after the move at +250 ms.
        gameView().dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, at.x, at.y, 0));
        run(0.1f);
    }

    /** A tap in the middle of the entity. */
    public void tap(GameWorld world, Entity entity) {
        tap(world, entity.getCenter());
    }

    /** The back key, as the activity hands it to the game. */
    public void back() {
        // This calls the activity method directly; no key event is dispatched.
        activity.onBackPressed();
        run(0.1f);
    }

    public void newIntent(Intent intent) {
        controller.newIntent(intent);
    }

    // ---- [B4] the parental gate answered as a user would; apps installed on the device ----

    /** Waits for the parental gate, reads its question "a x b + c =" and types the answer on its keypad. */
    public void answerParentalGate() {
        final UiDialogParentalGame gate = UiDialogParentalGame.getInstance();
        // The question set can appear after the overlay does, so all three conditions are waited
        // on for up to 3 s.
        if (!runUntil(3, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overlays().contains(gate) && !launching() && gate.getWorld().questionSet != null;
            }
        })) {
            throw new AssertionError("the parental gate did not come up");
        }
        run(1);
        UiDialogParentalWorld world = gate.getWorld();
        // For example, "3 x 4 + 5 =" splits into a, x, b, +, c, so terms 0, 2 and 4 are the
        // numbers. That gives 3 × 4 + 5 = 17.
        String[] terms = ((TextEntity) world.questionSet.get(0)).getText().split(" ");
        int answer = Integer.parseInt(terms[0]) * Integer.parseInt(terms[2]) + Integer.parseInt(terms[4]);
        for (char digit : String.valueOf(answer).toCharArray()) {
            // Buttons are indexed by digit value 0 to 9. 17 is typed as 1, then 7.
            tap(world, world.numberButtons[digit - '0']);
        }
        run(1);
    }

    /** Installs an app with a launcher activity (so the device can open it). */
    public void install(String packageName) {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        // Only an intent with the launcher action and category, limited to this package, resolves
        // to this activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }
}
