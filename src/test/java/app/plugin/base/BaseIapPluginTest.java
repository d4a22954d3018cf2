/*
 * Starts the app at its home screen under Robolectric and logs a user in with loginWithCode. The
 * test server's payment API then adds a CD key for that account, and the test loads
 * ServiceLocator.cdkeys and checks the one key that comes back. app.runUntil drives the app until
 * a condition holds, so each asynchronous step finishes before the next begins.
 */
package app.plugin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.plugin.PaymentService;
import app.plugin.ServiceLocator;
import app.task.CompletionListener;

import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.android.Outside;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CD-key list of the logged-in user (ServiceLocator.cdkeys) loads from the server. */
@RunWith(RobolectricTestRunner.class)
public class BaseIapPluginTest {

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
    public void theUsersCdkeysLoadFromTheServer() {
        // the Huawei ID login's call (HuaweiPaymentLoginFragment): union id, channel, name, open id
        ServiceLocator.users.loginWithCode("union-5", "huawei", "Bosun", "open-5", new PaymentService.UserCallback() {
            @Override
            public void onUserLoaded(UserInfo result) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // The login callbacks do nothing, so the test waits on isLoggedIn instead, with 60 as
        // runUntil's limit.
        assertTrue(app.runUntil(60, ServiceLocator.users::isLoggedIn));
        // The key is added under the same channel and union id used to log in, so it belongs to
        // this user. The key string it returns is compared below.
        String cdkey = app.server.getPaymentApi().addCdkey("huawei", "union-5", "bundle");

        // A one-element array lets the anonymous listener set the flag that runUntil polls.
        boolean[] loaded = {false};
        ServiceLocator.cdkeys.load(new CompletionListener() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        assertTrue(app.runUntil(60, () -> loaded[0]));
        List<CdkeyInfo> cdkeys = ServiceLocator.cdkeys.getCdkeys();
        assertEquals(1, cdkeys.size());
        assertEquals(cdkey, cdkeys.get(0).cdkey);
        assertEquals("bundle", cdkeys.get(0).productId);
        // ownerId must be the logged-in user's id, which ties the loaded key to this account.
        assertEquals(ServiceLocator.users.getUser().getUserId(), cdkeys.get(0).ownerId);
    }
}
