/*
 * Runs the licence check in a built activity against a local GameServer whose licence server
 * refuses the device. LicensedActivity adds the check to the end of the launcher's setup. The test
 * points the app at the server with a system property, marks the agreement as signed, sets the
 * device id and then waits for the refusal dialog. Only pressing that dialog's positive button
 * finishes the activity.
 */
package com.obmebex.lib.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.obmebex.lib.gdx.android.GdxAndroidLauncher;
import com.obmebex.lib.gdx.core.ServerEnvironment;
import com.obmebex.lms.enpirate.android.LmsEnpirateActivity;
import com.obmebex.lms.enpirate.android.LmsEnpirateAndroidLauncher;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GameServer;

/** The licence check, started by a launcher as a licensed build starts it: the licence server refuses, so the game closes. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {

    /** A game whose launcher checks the licence ("web": the server decides) once it is set up. */
    public static class LicensedActivity extends LmsEnpirateActivity {
        @Override
        public GdxAndroidLauncher createGdxAndroidLauncher() {
            return new LmsEnpirateAndroidLauncher(this, 0, null) {
                @Override
                protected void onSetupComplete() {
                    // super runs first, so the check starts only after the normal setup.
                    super.onSetupComplete();
                    // MODE_WEB leaves the decision to the licence server.
                    checkLicense(LicenseChecker.MODE_WEB);
                }
            };
        }
    }

    private final GameServer server = GameServer.start();

    @After
    public void stopServer() {
        // Cleared after each test so the server URL does not carry into later tests.
        System.clearProperty(ServerEnvironment.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void refusedLicenceClosesTheGame() throws InterruptedException {
        System.setProperty(ServerEnvironment.SERVER_PROPERTY, server.getUrl());
        Context app = RuntimeEnvironment.getApplication();
        // Marks the user agreement as signed, as after an earlier start where the user agreed.
        app.getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE).edit().putBoolean("is.signed", true).commit();
        // This is the device id the licence server is expected to be asked about.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");

        LicensedActivity activity = Robolectric.buildActivity(LicensedActivity.class).setup().get();
        // Polls at most 250 × 20 ms, about five seconds of real time, idling the main looper on
        // each pass so the result of the background check can post its dialog.
        for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList("device-7"), server.getLicenseServer().getAskedDevices());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the refusal is shown", dialog);
        assertEquals(app.getString(R.string.licensing_title), shadowOf(dialog).getTitle().toString());
        // Showing the dialog alone does not finish the activity.
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
