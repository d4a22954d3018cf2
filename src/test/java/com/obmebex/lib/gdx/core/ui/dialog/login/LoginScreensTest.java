/*
 * Opens the login screens on a running app and plays the user's part: typing, tapping, and a phone
 * scanning a ticket on the fake payment server. Before each test, setUp starts the home app and
 * takes its payment API; tearDown stops the app. A test opens a screen on the game side through
 * Outside.onGame, then drives it with taps and polls with runUntil until the expected state shows.
 * Server hooks (route, failNext, scan) are set before the step that triggers them, so a refused
 * ticket or failed login lands on the request under test. showsQrCode decides whether a code is on
 * screen.
 */
package com.obmebex.lib.gdx.core.ui.dialog.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import app.plugin.ServiceLocator;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.ui.dialog.login2.UiDialogLogin2Game;
import com.obmebex.lib.gdx.core.ui.login.qrcode.UiLoginQrcodeGame;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.qrlogin.QrLoginActivity;
import com.obmebex.lib.payment.qrlogin.QrLoginFragment;
import com.obmebex.lib.payment.view.login.HuaweiPaymentLoginActivity;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.android.Outside;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;
import server.GameServer;
import server.PaymentApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login screens that the core offers its callers: the login dialog, the QR dialog and page, the Android QR screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /** The QR login fragment as a caller (a TV build) subclasses it. */
    public static class TvQrLogin extends QrLoginFragment {
    }

    /**
     * Set in setUp before each test and stopped in tearDown; the tests and their lambdas all drive
     * the same driver.
     */
    private AppDriver app;
    /**
     * The payment side of the app's fake server, taken after the app starts; tests read its issued
     * tickets, make it scan a ticket, or make the next login fail.
     */
    private PaymentApi server;

    @Before
    public void setUp() {
        // Every test starts from the home screen, so overlays() and top() are measured against it.
        app = Outside.startHome();
        server = app.server.getPaymentApi();
    }

    @After
    public void tearDown() {
        // Stopping the app after each test lets the next setUp start again without a leftover
        // dialog.
        app.stop();
    }

    /** Whether the game shows the QR code that it registered under "qrcode". */
    private static boolean showsQrCode(JadeGame<?, ?> game) {
        // The texture is null until the game registers one under "qrcode"; the null check then
        // makes the loop return false, so a game with no code yet counts as not showing it.
        Texture code = game.getAsset().textureMap.get("qrcode");
        for (Object entity : game.getWorld().getEntityList()) {
            // The textures are compared with ==, so only a sprite holding that exact texture
            // object counts.
            if (code != null && entity instanceof SpriteEntity && ((SpriteEntity) entity).getSprite().getTexture() == code) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theLoginDialogHandsOnWhatWasTypedOrTheCancel() {
        // Collects the listener's calls in order, so the assertions also check that cancel comes
        // after the login.
        List<String> heard = new ArrayList<>();
        UiDialogLoginGame dialog = UiDialogLoginGame.getInstance();
        Outside.onGame(app, () -> {
            dialog.setAccount("Captain");
            // The listener is set in the same game-side step as show, before any tap can reach the
            // dialog.
            dialog.setDismissListener(new UiDialogLoginGame.LoginListener() {
                @Override
                public void onLogin(String id, String password) {
                    heard.add(id + "/" + password);
                }

                @Override
                public void onCancel() {
                    heard.add("cancel");
                }
            });
            dialog.show();
        });
        UiDialogLoginWorld world = dialog.getWorld();
        world.getIdField().setText("captain");
        world.getPasswordField().setText("secret");
        // The tap lands at the confirm entity's position, and run(0.5f) lets the tap be handled
        // before heard is read.
        app.tap(world, world.findEntity("pos_confirm").getPosition());
        app.run(0.5f);
        assertEquals(List.of("captain/secret"), heard);

        // Closing the dialog must call onCancel and also remove the dialog, leaving no overlay.
        app.tap(world, world.findEntity("close"));
        app.run(1);
        assertEquals(List.of("captain/secret", "cancel"), heard);
        assertTrue(app.overlays().isEmpty());
    }

    @Test
    public void theQrDialogShowsATicketAndLogsInOnceAPhoneScannedIt() {
        UiDialogLogin2Game dialog = UiDialogLogin2Game.getInstance();
        Outside.onGame(app, dialog::show);
        // runUntil returns whether the condition held within its limit, so assertTrue fails if the
        // code never appears.
        assertTrue(app.runUntil(60, () -> showsQrCode(dialog)));
        assertEquals(1, server.getTickets().size());
        // Waits until the dialog is polling the ticket status, so the scan below is picked up by
        // that polling and not by an earlier step.
        assertTrue(app.runUntil(60, () -> app.server.getRequests().contains("POST /payment/account/ticket/status")));
        assertFalse(ServiceLocator.users.isLoggedIn());

        // After the scan the dialog logs in and closes; the user's tel account must then be the
        // scanned number.
        server.scan(server.getTickets().get(0), "13700000003");
        assertTrue(app.runUntil(60, () -> app.overlays().isEmpty()));
        assertEquals("13700000003", ServiceLocator.users.getUser().getAccount("tel").getAccountId());
    }

    @Test
    public void theQrDialogOffersANewTicketWhenTheServerRefusedOne() {
        AtomicInteger asked = new AtomicInteger();
        // Only the first ticket request is refused: asked goes from 0 to 1 and the error answer is
        // returned, and every later request goes to the payment API's own handler.
        app.server.route("/payment/account/ticket", (method, body) -> asked.incrementAndGet() == 1
                ? GameServer.Answer.json("{\"errorCode\":1,\"string\":\"busy\"}") : server.answer("/payment/account/ticket", method, body));
        UiDialogLogin2Game dialog = UiDialogLogin2Game.getInstance();
        Outside.onGame(app, dialog::show);
        GameWorld world = dialog.getWorld();
        // Waits for the visible message that replaces the code when no ticket was given.
        assertTrue(app.runUntil(10, () -> world.getEntityList().stream().anyMatch(entity -> entity instanceof TextEntity
                && entity.getVisibility() == Entity.VISIBLE && ((TextEntity) entity).getText().contains("二维码"))));

        // a tap on the code area asks again
        Entity board = world.findEntity("board");
        // The tap point is 100 left of the board's centre, inside the code area; asked equal to 2
        // proves exactly one retry.
        app.tap(world, new Vector2(board.getCenterX() - 100, board.getCenterY()));
        assertTrue(app.runUntil(60, () -> showsQrCode(dialog)));
        assertEquals(2, asked.get());
    }

    @Test
    public void theQrDialogOffersANewTicketWhenTheLoginAfterAScanFailed() {
        UiDialogLogin2Game dialog = UiDialogLogin2Game.getInstance();
        Outside.onGame(app, dialog::show);
        GameWorld world = dialog.getWorld();
        assertTrue(app.runUntil(60, () -> showsQrCode(dialog)));
        // Makes only the next login request fail, so the scan of the first ticket ends in a login
        // error and not in a login.
        server.failNext("user/login", 1);
        server.scan(server.getTickets().get(0), "13700000003");
        assertTrue(app.runUntil(60, () -> world.getEntityList().stream().anyMatch(entity -> entity instanceof TextEntity
                && entity.getVisibility() == Entity.VISIBLE && ((TextEntity) entity).getText().equals("无法连接到网络"))));
        assertFalse(ServiceLocator.users.isLoggedIn());

        // a tap on the code area, which shows the placeholder again, asks for a new ticket
        Entity codeArea = world.getEntityList().stream().filter(entity -> entity instanceof SpriteEntity
                && ((SpriteEntity) entity).isSameRegion(dialog.getAsset().getTextureRegion("placeholder"))).findFirst().get();
        app.tap(world, codeArea);
        // Both conditions must hold: a second ticket was issued and its code is on screen.
        assertTrue(app.runUntil(60, () -> server.getTickets().size() == 2 && showsQrCode(dialog)));
    }

    @Test
    public void theQrCodePageShowsItsCodeAndCancelGoesBack() {
        UiLoginQrcodeGame page = UiLoginQrcodeGame.getInstance();
        Outside.onGame(app, () -> GameLauncher.getInstance().startGame(page));
        // showsQrCode is checked once, without polling, only after the page is on top and
        // launching has finished.
        assertTrue(app.runUntil(10, () -> app.top() == page && !app.launching()));
        assertTrue(showsQrCode(page));

        GameWorld world = page.getWorld();
        app.tap(world, world.findEntity("cancel"));
        assertTrue(app.runUntil(10, () -> app.top() == UiHomeGame.getInstance()));
    }

    @Test
    public void theQrLoginScreenLogsInOnceAPhoneScannedItsTicket() {
        // the user centre's login call; a TV build shows the QR login screen for it
        Outside.onGame(app, () -> ServiceLocator.payment.login(new String[] {"enpirate"}));
        // The login call opens this activity, which the test closes before building the QR screen
        // itself.
        Outside.started(app, HuaweiPaymentLoginActivity.class).finish();
        QrLoginActivity screen = Robolectric.buildActivity(QrLoginActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be looked up on the next
        // lines.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TvQrLogin()).commitNow();
        assertTrue(app.runUntil(60, () -> !server.getTickets().isEmpty()));
        assertTrue(app.runUntil(10, () -> ((ImageView) screen.findViewById(R.id.qrCode)).getDrawable() != null));

        server.scan(server.getTickets().get(0), "13700000004");
        assertTrue(app.runUntil(60, screen::isFinishing));
        assertEquals("13700000004", ServiceLocator.users.getUser().getAccount("tel").getAccountId());
        // Besides the login, the scan must leave the product named in the login call stored under
        // "bundle".
        assertNotNull(ServiceLocator.storage.getProduct("enpirate", "bundle"));
    }

    @Test
    public void theQrLoginScreenOffersANewTicketWhenTheLoginAfterAScanFailed() {
        QrLoginActivity screen = Robolectric.buildActivity(QrLoginActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TvQrLogin()).commitNow();
        ImageView code = screen.findViewById(R.id.qrCode);
        // The code image is set only after a ticket exists, so both are waited for together.
        assertTrue(app.runUntil(60, () -> !server.getTickets().isEmpty() && code.getDrawable() != null));
        server.failNext("user/login", 1);
        server.scan(server.getTickets().get(0), "13700000004");
        assertTrue(app.runUntil(60, () -> screen.findViewById(R.id.error_message).getVisibility() == View.VISIBLE));
        assertFalse(ServiceLocator.users.isLoggedIn());

        // a tap on the code asks for a new ticket
        code.performClick();
        // A second ticket shows that the click on the code requested one again.
        assertTrue(app.runUntil(60, () -> server.getTickets().size() == 2));
    }
}
