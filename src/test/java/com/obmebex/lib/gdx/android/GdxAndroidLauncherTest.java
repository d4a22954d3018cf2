package com.obmebex.lib.gdx.android;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start chain once the user has agreed: the splash plays to its end, then home is on top. */
@RunWith(RobolectricTestRunner.class)
public class GdxAndroidLauncherTest {

    private final AppDriver app = new AppDriver().agreed();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theSplashEndsOnHomeAndTheVersionsAreAsked() {
        app.start(null);
        app.run(0.5f);
        assertSame(UiSplashGame.getInstance(), app.top());

        app.home();
        assertSame(UiHomeGame.getInstance(), app.top());
        assertTrue(app.server.getRequests().toString(), app.runUntil(5, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.server.getRequests().contains("GET /version.json")
                        && app.server.getRequests().contains("GET /payment/version");
            }
        }));
    }
}
