/*
 * Drives the launcher activity through AppDriver before any agreement is stored and checks the
 * three ways out of the agreement screen: Agree, Disagree and the two document links. Each test
 * starts a fresh app with no saved state bundle, and the shared AppDriver is stopped after every
 * test so the next one begins from scratch. Whether the user agreed is read straight from the
 * app's shared preferences, not through the activity.
 */
package com.obmebex.lms.enpirate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obmebex.babyutil.R.id;
import com.obmebex.lib.android.activity.WebViewActivity;
import com.obmebex.lib.gdx.android.R;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: before the user has agreed, the start shows the user agreement instead of the game. */
@RunWith(RobolectricTestRunner.class)
public class LmsEnpirateActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * False is the default here, so a test that never taps Agree reads false even though nothing
     * was written.
     */
    private boolean signed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE)
                .getBoolean("is.signed", false);
    }

    @Test
    public void agreeStoresTheFlagAndStartsTheGame() {
        LmsEnpirateActivity activity = app.start(null).activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The agreement layout's root must be the first child of the content frame, which shows
        // the game view was not put there first.
        assertSame("the agreement is the content, not the game", activity.findViewById(R.id.root), content.getChildAt(0));
        for (int id : new int[] {R.id.frame, R.id.term, R.id.privacy, R.id.disagree, R.id.agree}) {
            View view = activity.findViewById(id);
            // isShown also needs every parent to be visible, so a view that exists inside a hidden
            // frame still fails; the resource entry name labels which one.
            assertTrue(activity.getResources().getResourceEntryName(id), view != null && view.isShown());
        }

        activity.findViewById(R.id.agree).performClick();
        // Half a second of game time lets the game start after the click, so the splash can reach
        // the top.
        app.run(0.5f);

        assertTrue(signed());
        assertSame(UiSplashGame.getInstance(), app.top());
    }

    @Test
    public void disagreeClosesTheApp() {
        LmsEnpirateActivity activity = app.start(null).activity;
        activity.findViewById(R.id.disagree).performClick();
        // Disagree must finish the activity without writing the flag.
        assertTrue(activity.isFinishing());
        assertFalse(signed());
    }

    @Test
    public void privacyAndTermsOpenTheirPages() {
        LmsEnpirateActivity activity = app.start(null).activity;
        String[][] links = {
                {"privacy", "https://www.learnapp.example/mobile-view/privacy/android.html"},
                {"term", "https://www.learnapp.example/mobile-view/terms/app.html"}};
        for (String[] link : links) {
            // Ids are looked up by name at run time, so each row pairs a view id name with the
            // address its page must load.
            activity.findViewById(activity.getResources().getIdentifier(link[0], "id", activity.getPackageName())).performClick();
            // getNextStartedActivity takes the intent off the queue, so the second link's check
            // sees only its own intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

            // The intent is replayed into a real WebViewActivity, and Robolectric's WebView shadow
            // records the last URL it was asked to load.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(link[1], shadowOf((WebView) page.findViewById(id.protocol_webview)).getLastLoadedUrl());
        }
    }
}
