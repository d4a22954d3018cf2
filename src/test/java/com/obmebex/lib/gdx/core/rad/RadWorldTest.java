/*
 * Tests home screen buttons and the back key on the rad home world. Each interaction is a tap on
 * the game view followed by a wait for the expected dialog. The contact button opens the contact
 * dialog directly. The more and user-center buttons both open the parental gate first. Back closes
 * the dialog on top. On home itself, the first back press only shows a toast, and the second
 * finishes the activity.
 */
package com.obmebex.lib.gdx.core.rad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.ui.dialog.contact.UiDialogContactGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home (job 3) and the back key (job 13): the buttons answer a touch on the game view. */
@RunWith(RobolectricTestRunner.class)
public class RadWorldTest {

    private final AppDriver app = new AppDriver().agreed();
    private RadWorld home;

    @Before
    public void setUp() {
        app.startHome();
        home = (RadWorld) UiHomeGame.getInstance().getWorld();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * A dialog counts as open only when it is the single overlay and no game is still launching.
     * The dialog's class name is used as the failure message.
     */
    private void opens(Entity button, final JadeGame dialog) {
        app.tap(home, button);
        assertTrue(dialog.getClass().getSimpleName(), app.runUntil(3, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.overlays().equals(Collections.singletonList(dialog)) && !app.launching();
            }
        }));
    }

    @Test
    public void theButtonsOpenTheirDialogs() {
        opens(home.contactButton, UiDialogContactGame.getInstance());
        // The back key is stepped for a second so the closing dialog is fully removed before the
        // next check.
        app.back();
        app.run(1);
        assertTrue("back closes the dialog on top", app.overlays().isEmpty());

        opens(home.moreButton, UiDialogParentalGame.getInstance());
        // The gate is closed before the user-center check, so that check again expects it as the
        // only overlay.
        app.back();
        app.run(1);
        opens(home.userCenterButton, UiDialogParentalGame.getInstance());
    }

    @Test
    public void backOnHomeAsksOnceThenExits() {
        app.back();
        assertEquals("再按一次返回键退出应用程序", ShadowToast.getTextOfLatestToast());
        // After one press the activity is still running; the toast just asks for a second press.
        assertFalse(app.activity.isFinishing());
        app.back();
        app.run(0.1f);
        // The second press needs a short step of game time before the activity reports it is
        // finishing.
        assertTrue(app.activity.isFinishing());
    }
}
