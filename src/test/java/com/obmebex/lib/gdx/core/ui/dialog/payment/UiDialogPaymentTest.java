/*
 * Tests buying the word pack end to end on an app started through Outside. setUp builds a
 * DownloadAction for a locked category whose confirm step asks for the parental gate rather than
 * downloading. The first test follows that action through the gate to the payment dialog, the
 * login screen and the pay screen. The second starts from the buy call directly and checks three
 * things: only a purchase signed with the key the app trusts reaches the cashier, failing server
 * syncs are retried, and afterwards the category's action opens the download confirmation.
 * tearDown stops the server and resets HmsStandIn, whose static sign-in and purchase settings
 * would otherwise carry into the next test.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import app.plugin.ServiceLocator;

import com.huawei.hms.HmsStandIn;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.download.DownloadAction;
import com.obmebex.lib.gdx.core.download.DownloadController;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.view.login.HuaweiPaymentLoginActivity;
import com.obmebex.lib.payment.view.pay.HuaweiPaymentPayActivity;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.android.Outside;
import com.obmebex.lms.enpirate.config.GameConfig;

import java.security.KeyPair;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 8: buying the word pack, from a locked category through the gate, login and Huawei's cashier. */
@RunWith(RobolectricTestRunner.class)
public class UiDialogPaymentTest {

    private AppDriver app;
    private DownloadAction category;

    @Before
    public void setUp() {
        app = Outside.startHome();
        // the level picker's item 3 (action, level 1), as CategoryEntity makes it
        category = new DownloadAction("enpirate", "bundle", "3", new DownloadController(GameConfig.getInstance())) {
            @Override
            public void showConfirm() {
                getController().requireParental(getName(), new String[] {"bundle"});
            }

            @Override
            public void perform(String packageName, String label) {
            }
        };
    }

    @After
    public void tearDown() {
        app.stop();
        HmsStandIn.reset();
    }

    /** Huawei's cashier, if the screen started it. */
    private static ShadowActivity.IntentForResult cashier(ShadowActivity screen) {
        // Drains the activity's queue of intents started for result, so intents skipped here are
        // consumed. Returns the first whose action is the HMS pay action, or null once the queue
        // is empty.
        for (ShadowActivity.IntentForResult next; (next = screen.getNextStartedActivityForResult()) != null; ) {
            if (HmsStandIn.ACTION_PAY.equals(next.intent.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void theDialogShowsTheServersPackBehindTheGateAndBuyingLogsInFirst() {
        // Executing the locked category shows the parental gate and no other overlay.
        Outside.onGame(app, category::execute);
        assertEquals(List.of(UiDialogParentalGame.getInstance()), app.overlays());
        Outside.answerGate(app);

        UiDialogPaymentGame dialog = UiDialogPaymentGame.getInstance();
        assertEquals(List.of(dialog), app.overlays());
        // The price map fills once the product list arrives from the server; the test waits up to
        // 60 s of driven time.
        assertTrue(app.runUntil(60, () -> !dialog.getWorld().priceTextByProduct.isEmpty()));
        Map.Entry<ProductInfo, TextEntity> price = dialog.getWorld().priceTextByProduct.entrySet().iterator().next();
        assertEquals("bundle", price.getKey().getProductId());
        assertEquals("¥ 18", price.getValue().getText());

        // Buying while logged out opens the login screen first.
        app.tap(dialog.getWorld(), dialog.getWorld().findEntity("buy"));
        Activity login = Outside.started(app, HuaweiPaymentLoginActivity.class);
        assertFalse(ServiceLocator.users.isLoggedIn());
        // The code the server sent for this number is typed back in, and login then completes in
        // the background.
        Outside.enterSmsCode(login, Outside.requestSmsCode(app, login, "13800000001"));
        assertTrue(app.runUntil(60, ServiceLocator.users::isLoggedIn));

        // After login the pay screen opens and lists the same product.
        HuaweiPaymentPayActivity pay = Outside.started(app, HuaweiPaymentPayActivity.class);
        ListView list = pay.findViewById(R.id.listview_pay);
        assertEquals("bundle", ((ProductInfo) list.getAdapter().getItem(0)).getProductId());
    }

    @Test
    public void thePackIsBoughtOnlyWithAPaymentThatHuaweiSignedAndTheServerVerified() {
        // Sets up the HMS account that the login screen's HMS button signs in with.
        HmsStandIn.signIn("union-7", "open-7", "Pirate");
        // This is the key pair the app trusts for purchase signatures; the purchase signed below
        // with Outside.keys() is rejected, so that pair is not trusted.
        KeyPair huawei = Outside.trustedKeys(app);
        // the buy button's call, then the Huawei ID login
        Outside.onGame(app, () -> ServiceLocator.payment.track("enpirate", "bundle", false));
        Outside.started(app, HuaweiPaymentLoginActivity.class).findViewById(R.id.btn_login_huawei).performClick();
        HuaweiPaymentPayActivity pay = Outside.started(app, HuaweiPaymentPayActivity.class);
        ShadowActivity payScreen = shadowOf(pay);

        // First attempt, with no purchase set: the result is a toast containing "not paid".
        pay.findViewById(R.id.huawei).performClick();
        assertTrue(app.runUntil(60, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("not paid")));

        // A purchase signed with the untrusted key fails the signature check, which is reported by
        // a toast, and no cashier intent is started.
        HmsStandIn.setPurchase(Outside.keys().getPrivate());
        pay.findViewById(R.id.huawei).performClick();
        assertTrue(app.runUntil(60, () -> "订单签名验证失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull("no cashier for a payment the app cannot trust", cashier(payScreen));

        HmsStandIn.setPurchase(huawei.getPrivate());
        pay.findViewById(R.id.huawei).performClick();
        ShadowActivity.IntentForResult[] started = {null};
        // The one-element array lets the lambda hand the found intent out, since a lambda cannot
        // assign a local variable.
        assertTrue(app.runUntil(60, () -> (started[0] = cashier(payScreen)) != null));
        ShadowActivity.IntentForResult cashier = started[0];
        assertEquals(HuaweiPaymentPayActivity.REQUEST_CODE_PURCHASE, cashier.requestCode);
        // the server is busy for the verifier's first syncs: it tries again
        app.server.getPaymentApi().failNext("order/huawei/sync", 3);
        payScreen.receiveResult(cashier.intent, Activity.RESULT_OK, HmsStandIn.pay(cashier.intent));
        assertTrue(app.runUntil(60, pay::isFinishing));

        // Three order POSTs, one per click of the pay button; four syncs, the three that failed
        // plus the one that succeeded.
        assertEquals(3, Collections.frequency(app.server.getRequests(), "POST /payment/order/huawei"));
        assertEquals(4, Collections.frequency(app.server.getRequests(), "POST /payment/order/huawei/sync"));
        assertTrue(ServiceLocator.storage.isPurchased("enpirate", "bundle"));
        // the category now offers its download (on mobile data, asking first), no longer the purchase
        Outside.onGame(app, category::execute);
        assertEquals(List.of(UiDialogConfirmGame.getInstance()), app.overlays());
    }
}
