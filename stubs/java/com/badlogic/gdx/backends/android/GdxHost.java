/*
 * Stand-in for the app's own libGDX Android application host (obfuscated com.badlogic.gdx.q.a.i0,
 * which no libGDX release has). It wraps an Activity instead of being one. The class that
 * implements it here is AndroidGdxHost.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;

/**
 * The libGDX application of an activity, as the shell holds it ({@code Gdx.app} is one). The
 * activity forwards its lifecycle to it: resume, pause, dispose and the window and result events.
 */
public interface GdxHost extends AndroidApplicationBase {

    /** The activity this application runs in. */
    Activity getActivity();

    /** Starts the game in the activity: the game view becomes the activity's content. */
    void initialize(ApplicationListener listener, AndroidApplicationConfiguration config);

    /** Starts the game and returns its view, for the caller to place. */
    View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config);

    /** The activity is paused: the game's pause runs and frames stop. */
    void pause();

    /** Whether the game has been initialized and not disposed, so that resume may run. */
    boolean isReady();

    /** The activity is resumed: frames run again (and the game's resume on the next frame). */
    void resume();

    /** The activity is destroyed: the game is paused if needed and disposed. */
    void dispose();

    Audio getAudio();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration config);

    void onWindowFocusChanged(boolean hasFocus);
}
