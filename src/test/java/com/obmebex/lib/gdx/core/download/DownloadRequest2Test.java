/*
 * Checks that DownloadRequest2.check() behaves in two ways on a running home screen. With no
 * active network it must raise an Android alert titled with the payment messages' no-network text
 * and open no overlay. On Wi-Fi it must end with the payment dialog as the only overlay, in the
 * mode given as the request's first argument. The AppDriver is started when the test object is
 * built and stopped after each test. Each check call is wrapped in a Runnable and handed to
 * Outside.onGame.
 */
package com.obmebex.lib.gdx.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obmebex.lib.gdx.android.PaymentMessages;
import com.obmebex.lib.gdx.core.ui.dialog.payment.UiDialogPaymentGame;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.android.Outside;
import com.obmebex.lms.enpirate.config.GameConfig;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A caller's download request for the word pack: offline it says so, else a pack not bought opens its payment. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRequest2Test {

    private final AppDriver app = Outside.startHome();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void checkSaysOfflineOrOpensThePaymentOfThePack() {
        // The same request object is checked twice, so its result depends only on the network
        // state set before each call.
        final DownloadRequest2 request = new DownloadRequest2("enpirate", "bundle", new DownloadController(GameConfig.getInstance()));
        Runnable check = new Runnable() {
            @Override
            public void run() {
                request.check();
            }
        };

        // A null active network is how the shadowed ConnectivityManager reports being offline.
        shadowOf((ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Outside.onGame(app, check);
        assertEquals(PaymentMessages.getInstance().getString(PaymentMessages.NO_NETWORK),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Offline, the request stops at the alert: no payment overlay may open.
        assertTrue(app.overlays().isEmpty());

        shadowOf((ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        Outside.onGame(app, check);
        // The payment dialog opens asynchronously, so the app is stepped until it is the single
        // overlay, or the wait runs out and the assertion fails.
        assertTrue(app.runUntil(10, () -> app.overlays().equals(Collections.singletonList(UiDialogPaymentGame.getInstance()))));
        assertEquals("enpirate", UiDialogPaymentGame.getInstance().getMode());
    }
}
