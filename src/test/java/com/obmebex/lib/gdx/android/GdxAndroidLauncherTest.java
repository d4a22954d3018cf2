package com.obmebex.lib.gdx.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.plugin.ServiceLocator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGdxHost;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;
import com.obmebex.lms.enpirate.android.LmsEnpirateActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start chain (A) once the user has agreed: the launcher builds the game on the host, and its frames run. */
@RunWith(RobolectricTestRunner.class)
public class GdxAndroidLauncherTest {

    @Test
    public void agreedStartRunsTheGameLauncher() {
        // the user agreed on an earlier start
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE)
                .edit().putBoolean("is.signed", true).commit();

        LmsEnpirateActivity activity = Robolectric.buildActivity(LmsEnpirateActivity.class).setup().get();

        assertTrue(Gdx.app instanceof AndroidGdxHost);
        assertSame(activity, ((AndroidGdxHost) Gdx.app).getActivity());
        assertSame(GameLauncher.getInstance(), Gdx.app.getApplicationListener());

        // create on the first frame, then the splash is launched from a frame's runnable
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * AndroidGdxHost.FRAME_MILLIS));

        assertTrue("frames: " + Gdx.graphics.getFrameId(), Gdx.graphics.getFrameId() >= 10);
        assertSame(UiSplashGame.getInstance(), ServiceLocator.game);
        assertFalse(activity.isFinishing());
    }
}
