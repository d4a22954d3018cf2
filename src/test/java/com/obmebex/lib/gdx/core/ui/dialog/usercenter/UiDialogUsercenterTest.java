/*
 * Tests the user centre dialog, which is opened from home through the parental gate.
 * openUserCentre reaches a private home button by reflection, taps it and answers the gate.
 * tapUser taps the user entry and expects the login screen. The tests cover a phone login that
 * first rejects a wrong code, a logout that needs a confirm dialog, an HMS ID login that restores
 * an earlier purchase, and the delete-account notice together with the privacy and terms pages.
 */
package com.obmebex.lib.gdx.core.ui.dialog.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import app.plugin.ServiceLocator;

import com.huawei.hms.HmsStandIn;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.lib.android.activity.WebViewActivity;
import com.obmebex.lib.gdx.android.PaymentMessages;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;
import com.obmebex.lib.gdx.core.ui.dialog.deleteaccount.UiDialogDeleteaccountGame;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.view.login.HuaweiPaymentLoginActivity;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.android.Outside;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the user centre behind the parental gate; logging in (phone, Huawei ID) and out, the notices. */
@RunWith(RobolectricTestRunner.class)
public class UiDialogUsercenterTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = Outside.startHome();
    }

    @After
    public void tearDown() {
        app.stop();
        HmsStandIn.reset();
    }

    /** The home's user centre button, then the gate. */
    private GameWorld openUserCentre() throws Exception {
        GameWorld home = app.top().getWorld();
        // userCenterButton is a private field of RadWorld, read by reflection, so the home world
        // must be a RadWorld.
        Field button = RadWorld.class.getDeclaredField("userCenterButton");
        button.setAccessible(true);
        app.tap(home, (Entity) button.get(home));
        // Lets 1.5 s of frames pass before the gate is answered.
        app.run(1.5f);
        Outside.answerGate(app);
        assertEquals(List.of(UiDialogUsercenterGame.getInstance()), app.overlays());
        return UiDialogUsercenterGame.getInstance().getWorld();
    }

    private Activity tapUser(GameWorld userCentre) {
        app.tap(userCentre, userCentre.findEntity("user"));
        app.run(1);
        // While logged out, tapping the user entry opens the login screen.
        return Outside.started(app, HuaweiPaymentLoginActivity.class);
    }

    @Test
    public void aPhoneLogsInWithTheCodeTheServerSentAndLogsOutOnceConfirmed() throws Exception {
        Activity login = tapUser(openUserCentre());
        String code = Outside.requestSmsCode(app, login, "13900000002");
        // Builds a wrong code of the same six-digit form: a code of 123456 gives 876543. It can
        // never equal the code, because 999999 is odd, so no number equals 999999 minus itself.
        Outside.enterSmsCode(login, String.format("%06d", 999999 - Integer.parseInt(code)));
        app.run(1);
        // The wrong code shows the SMS error, leaves the user logged out and never reaches the
        // server's login endpoint.
        assertEquals(login.getString(R.string.login_error_sms), ((TextView) login.findViewById(R.id.error_hint)).getText().toString());
        assertFalse(ServiceLocator.users.isLoggedIn());
        assertFalse(app.server.getRequests().contains("POST /payment/user/login"));

        Outside.enterSmsCode(login, code);
        assertTrue(app.runUntil(60, login::isFinishing));
        assertTrue(ServiceLocator.users.isLoggedIn());
        // The logged-in user's "tel" account id is the number that was entered.
        assertEquals("13900000002", ServiceLocator.users.getUser().getAccount("tel").getAccountId());

        GameWorld userCentre = openUserCentre();
        // Once logged in, the same entry opens a confirm dialog above the user centre instead of
        // the login screen.
        app.tap(userCentre, userCentre.findEntity("user"));
        app.run(1.5f);
        GameWorld confirm = UiDialogConfirmGame.getInstance().getWorld();
        assertEquals(List.of(UiDialogUsercenterGame.getInstance(), UiDialogConfirmGame.getInstance()), app.overlays());
        app.tap(confirm, confirm.findEntity("confirm"));
        // Logout ends with the app's logout toast and a logout request on the server.
        assertTrue(app.runUntil(60, () -> ShadowToast.showedToast("登出成功")));
        assertFalse(ServiceLocator.users.isLoggedIn());
        assertTrue(app.server.getRequests().contains("POST /payment/user/logout"));
    }

    @Test
    public void aHuaweiIdLogsInAndWhatItOwnsIsRestored() throws Exception {
        // the device's Huawei ID bought the pack earlier, elsewhere
        HmsStandIn.signIn("union-9", "open-9", "Captain");
        // The HMS account owns the pack, signed with the trusted key, while local storage does not
        // have it yet.
        HmsStandIn.addOwnedPurchase(app.activity, "bundle", "", Outside.trustedKeys(app).getPrivate());
        assertFalse(ServiceLocator.storage.isPurchased("enpirate", "bundle"));

        // Signing in with the HMS button starts a restore. It shows a success toast, puts the HMS
        // account on the user, sends a sync to the server and marks the pack as purchased.
        tapUser(openUserCentre()).findViewById(R.id.btn_login_huawei).performClick();
        String restored = PaymentMessages.getInstance().getString(PaymentMessages.RESTORE_SUCCESS);
        assertTrue(app.runUntil(60, () -> ShadowToast.showedToast(restored)));
        assertEquals("union-9", ServiceLocator.users.getUser().getAccount("huawei").getAccountId());
        assertTrue(app.server.getRequests().contains("POST /payment/order/huawei/sync"));
        assertTrue(ServiceLocator.storage.isPurchased("enpirate", "bundle"));
    }

    @Test
    public void theDeleteAccountNoticeAndThePrivacyAndTermsPages() throws Exception {
        GameWorld userCentre = openUserCentre();
        // The delete-account notice stacks above the user centre, and cancel closes only the
        // notice.
        app.tap(userCentre, userCentre.findEntity("delete_account"));
        app.run(1.5f);
        UiDialogDeleteaccountGame notice = UiDialogDeleteaccountGame.getInstance();
        assertEquals(List.of(UiDialogUsercenterGame.getInstance(), notice), app.overlays());
        app.tap(notice.getWorld(), notice.getWorld().findEntity("cancel"));
        app.run(1.5f);
        assertEquals(List.of(UiDialogUsercenterGame.getInstance()), app.overlays());

        // Each row holds an entity name and the URL its page must load.
        String[][] pages = {{"privacy", "https://www.app.example/mobile-view/privacy/android.html"},
                {"terms", "https://www.app.example/mobile-view/terms/app.html"}};
        for (String[] page : pages) {
            app.tap(userCentre, userCentre.findEntity(page[0]));
            WebViewActivity web = Outside.started(app, WebViewActivity.class);
            assertEquals(page[1], shadowOf((WebView) web.findViewById(com.obmebex.babyutil.R.id.protocol_webview)).getLastLoadedUrl());
        }
    }
}
