/*
 * Checks the protocol dialog and the two protocol activities. A listener records each of the
 * dialog's choices in a list. Tapping privacy opens a WebViewActivity; exit reports its choice but
 * keeps the dialog open, while agree reports its choice and closes the dialog. Then
 * PaymentProtocolActivity and LandscapeProtocolActivity are each built with a title extra and a
 * URL extra, and each must show both and finish when its back button is pressed.
 */
package com.obmebex.lib.gdx.core.ui.dialog.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmebex.gdx.game.GameWorld;
import com.obmebex.lib.android.activity.WebViewActivity;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.view.protocol.LandscapeProtocolActivity;
import com.obmebex.lib.payment.view.protocol.PaymentProtocolActivity;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.android.Outside;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The protocol dialog (agree or exit, the privacy page) and the protocol screens that show a page. */
@RunWith(RobolectricTestRunner.class)
public class UiDialogProtocolTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = Outside.startHome();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theDialogOpensThePagesAndReportsTheChoiceAndTheScreensShowTheirPage() {
        List<String> choices = new ArrayList<>();
        UiDialogProtocolGame dialog = UiDialogProtocolGame.getInstance();
        // The listener is set on the game side through Outside.onGame and only appends each choice
        // to the list.
        Outside.onGame(app, () -> dialog.setDismissListener(new UiDialogProtocolGame.Listener() {
            @Override
            public void onAgree() {
                choices.add("agree");
            }

            @Override
            public void onExit() {
                choices.add("exit");
            }
        }));
        GameWorld world = dialog.getWorld();
        // Tapping privacy starts the web page activity; the URL its web view last loaded is then
        // checked.
        app.tap(world, world.findEntity("privacy"));
        WebViewActivity page = Outside.started(app, WebViewActivity.class);
        assertEquals("https://www.app.example/mobile-view/privacy/android.html",
                shadowOf((WebView) page.findViewById(com.obmebex.babyutil.R.id.protocol_webview)).getLastLoadedUrl());

        // Back returns from the page before the dialog is tapped again.
        app.back();
        app.tap(world, world.findEntity("exit"));
        // One second of frames lets the choice reach the listener before the list is checked.
        app.run(1);
        assertEquals(List.of("exit"), choices);
        assertEquals("the back key and exit leave the choice open", List.of(dialog), app.overlays());
        app.tap(world, world.findEntity("agree"));
        app.run(1);
        assertEquals(List.of("exit", "agree"), choices);
        assertTrue(app.overlays().isEmpty());

        String terms = "https://www.learnapp.example/mobile-view/terms/app.html";
        // Both classes read the same two extras, so one intent of the same shape is built for
        // each.
        for (Class<? extends PaymentProtocolActivity> type : List.of(PaymentProtocolActivity.class, LandscapeProtocolActivity.class)) {
            Intent intent = new Intent().putExtra(PaymentProtocolActivity.EXTRA_TITLE, "用户协议")
                    .putExtra(PaymentProtocolActivity.EXTRA_URL, terms);
            PaymentProtocolActivity screen = Robolectric.buildActivity(type, intent).setup().get();
            assertEquals("用户协议", ((TextView) screen.findViewById(R.id.title_protocol)).getText().toString());
            assertEquals(terms, shadowOf((WebView) screen.findViewById(R.id.protocol_webview)).getLastLoadedUrl());
            // The back button finishes the screen.
            screen.findViewById(R.id.btn_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
