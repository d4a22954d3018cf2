package com.obmebex.lms.enpirate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;


import app.plugin.ServiceLocator;
import app.task.CompletionListener;

import com.badlogic.gdx.Gdx;
import com.huawei.hms.HmsStandIn;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalWorld;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.handler.HuaweiIAPConstant;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import org.robolectric.Robolectric;

import server.GameServer;

/**
 * What the user and the world outside the app do in the payment and login tests: a parent answers
 * the parental gate, the user types on the login screen what the phone got, Huawei has its key pair.
 */
public class Outside {

    /** The app started on its host and at home: no Huawei ID, no purchase. */
    public static AppDriver startHome() {
        // Resets HmsStandIn so each test starts from its reset state, not from an earlier test's.
        HmsStandIn.reset();
        // agreed() makes the start skip the agreement screen.
        return new AppDriver().agreed().startHome();
    }

    /** The server knows that this user bought the word pack, and the app has loaded what the user bought. */
    public static void packBought(AppDriver app) {
        // The route is registered before the load below, so the load gets this answer.
        app.server.route("/payment/user/products", new GameServer.Route() {
            @Override
            public GameServer.Answer answer(String method, String body) {
                return GameServer.Answer.json("{\"products\":[{\"moduleId\":\"enpirate\",\"productId\":\"bundle\","
                        + "\"name\":\"Word pack\",\"isPurchased\":true}]}");
            }
        });
        // An array, so the anonymous listener can set it from inside.
        final boolean[] loaded = {false};
        ServiceLocator.storage.load(new CompletionListener() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onError(Throwable error) {
                // A load error fails the test from inside the callback.
                throw new AssertionError(error);
            }
        });
        // Up to 30 s of driven time for the load to finish.
        assertTrue(app.runUntil(30, () -> loaded[0]));
    }

    /** Runs on the game's thread, as the game's own taps do. */
    public static void onGame(AppDriver app, Runnable action) {
        // The action is queued for the game thread. 1.5 s of frames lets it and whatever it starts
        // run.
        Gdx.app.postRunnable(action);
        app.run(1.5f);
    }

    /** Answers the parental gate on top as a parent would: works a x b + c out and types it. */
    public static void answerGate(AppDriver app) {
        // This does not wait: the gate must already be on top with its question set. The
        // arithmetic is the same as in AppDriver.answerParentalGate.
        UiDialogParentalWorld gate = UiDialogParentalGame.getInstance().getWorld();
        String[] terms = ((TextEntity) gate.questionSet.get(0)).getText().split(" ");
        int answer = Integer.parseInt(terms[0]) * Integer.parseInt(terms[2]) + Integer.parseInt(terms[4]);
        for (char digit : String.valueOf(answer).toCharArray()) {
            app.tap(gate, gate.numberButtons[digit - '0']);
        }
        app.run(1.5f);
    }

    public static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // A new 2048-bit RSA pair on every call, so no key is shared between tests.
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Huawei's key pair for this app, the test's own: the app (where HuaweiSdkInitializer puts the
     * manifest's huawei.public.key at start) and the server trust its public half.
     */
    public static KeyPair trustedKeys(AppDriver app) {
        KeyPair keys = keys();
        // The X.509 encoding of the public key, in Base64 with no line breaks.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // This overwrites the static key; running after start, it replaces the one read from the
        // manifest.
        HuaweiIAPConstant.publicKey = publicKey;
        app.server.getPaymentApi().setHuaweiPublicKey(publicKey);
        return keys;
    }

    /** The screen that the app's activity starts next (waiting for it), shown. */
    public static <T extends Activity> T started(AppDriver app, Class<T> type) {
        // The result is not checked here; assertNotNull below reports a screen that never started.
        app.runUntil(60, () -> shadowOf(app.activity).peekNextStartedActivity() != null);
        // This removes the intent from the queue, whereas the peek above only looks at it.
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** On the payment login screen: types the phone and asks for an SMS code; returns the code the phone got. */
    public static String requestSmsCode(AppDriver app, Activity login, String phone) {
        ((EditText) login.findViewById(R.id.txt_phone_number)).setText(phone);
        login.findViewById(R.id.btn_sms_code).performClick();
        // This polls the server's record of the code sent to this phone, for up to 60 s.
        assertTrue("no SMS sent", app.runUntil(60, () -> app.server.getPaymentApi().getSmsCode(phone) != null));
        // Half a second more before the code is read back.
        app.run(0.5f);
        return app.server.getPaymentApi().getSmsCode(phone);
    }

    /** On the payment login screen: types the code and taps log in. */
    public static void enterSmsCode(Activity login, String code) {
        ((EditText) login.findViewById(R.id.txt_sms_code)).setText(code);
        login.findViewById(R.id.btn_register).performClick();
    }
}
