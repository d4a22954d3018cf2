/*
 * Shows a login dialog with a QR code built from a login ticket that the account service issues,
 * then polls the service until the ticket is claimed, logs in with the account it returns and
 * closes the dialog. initialize places the code board and status label, then fetchLoginTicket asks
 * for a ticket, and showQrCode renders it and starts pollLoginStatus. pollLoginStatus calls itself
 * again from its own request callbacks, at least one second apart. A failure, a refused login or
 * expiry goes through showErrorAndRetry, which shows a message, puts the placeholder back and lets
 * a touch on the board request a new ticket. The flags qrPending and paused, the ticket and the
 * retry counter are read and written from both the render thread and the request callbacks.
 */
package com.obmebex.lib.gdx.core.ui.dialog.login2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import app.plugin.PaymentService;
import app.plugin.ServiceLocator;
import app.input.touch.TouchListener;
import app.touch.action.ProximityAction;
import aurelienribon.tweenengine.TweenCallback;
import game.tween.effect.BounceTween;
import rest.client.ResponseCallback;
import payment.client.api.core.AccountApi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lib.gdx.core.account.qrcode.QrCodeGenerator;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

public class UiDialogLogin2World extends DialogWorld {

    public static final String TAG = "UiDialogLogin2World";

    public static final float DURATION_APPEAR = 0.75f;
    public static final float MAX_DIM = 0.8f;

    public static final int PAYMENT_CHECK_INTERVAL_MILLIS = 1000;
    /**
     * At 300 checks spaced at least 1000 ms apart, a code stays valid for at least 300 seconds
     * before it is reported as expired.
     */
    public static final int MAX_TRY_COUNT = 300;

    private EntitySet entities;

    private SpriteEntity qrBoard;
    private TextEntity statusLabel;
    private String loginTicket;

    private UiDialogLogin2Game loginGame;
    private int retryCount = 0;
    private boolean paused = false;
    /**
     * Stays true while no code is shown. Setting it back to true on any error ends the poll loop
     * at its next call.
     */
    private boolean qrPending = true;

    public UiDialogLogin2World(DialogAsset d) {
        super(d, GdxConfig.designWidth, GdxConfig.designHeight);

        // The constructor requires the inherited game to be a UiDialogLogin2Game; any other type
        // makes the cast throw.
        loginGame = (UiDialogLogin2Game) game;
    }

    @Override
    public void initialize() {
        super.initialize();
        // The set must exist before the board and label are added to it, so that the entrance
        // tween in start moves all of them together.
        entities = new EntitySet(findEntity("board"));

        // The board is added first because addStatusLabel positions the label from the board's
        // coordinates.
        addQrBoard();
        addStatusLabel();
        fetchLoginTicket();
    }

    private void showErrorAndRetry(final String message) {
        // called from the request and login callbacks' thread; the entities change on the render thread
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                qrPending = true;
                setStatusText(message);
                showPlaceholder();

                // touching the code area requests a new login ticket
                qrBoard.addListener((TouchListener) new ProximityAction() {
                    @Override
                    public void act(Entity entity) {
                        fetchLoginTicket();
                    }
                });
            }
        });
    }

    private void addStatusLabel() {
        statusLabel = new TextEntity("", 18, Color.WHITE, Fonts.defaultCjkFont);
        statusLabel.setCenterX(qrBoard.getCenterX());
        // The label is centred 50 units past the board's y + height, on the board's horizontal
        // centre.
        statusLabel.setCenterY(qrBoard.getY() + qrBoard.getHeight() + 50.0f);
        statusLabel.setZOrder(100);
        addEntity(statusLabel);
        entities.add(statusLabel);
    }

    private void addQrBoard() {
        qrBoard = new SpriteEntity(asset.getTextureRegion("placeholder"));
        // The code board sits 100 units left of the dialog board's centre and shares its vertical
        // centre.
        qrBoard.setCenterX(findEntity("board").getCenterX() - 100.0f);
        qrBoard.setCenterY(findEntity("board").getCenterY());
        qrBoard.setZOrder(100);
        addEntity(qrBoard);
        entities.add(qrBoard);
    }

    private void hideStatusLabel() {
        statusLabel.setVisibility(Entity.INVISIBLE);
    }

    private void fetchLoginTicket() {
        AccountApi accountApi = ServiceLocator.cacheService.get(AccountApi.class);
        accountApi.requestLoginTicket(new ResponseCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse stringResponse) {
                // An errorCode of 0 means the ticket was granted. A null response is handled like
                // a failed request.
                if (stringResponse != null && stringResponse.errorCode == 0) {
                    // The ticket is stored before posting, so the render-thread runnable and all
                    // later polls read the same value.
                    loginTicket = stringResponse.string;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            showQrCode(loginTicket);
                        }
                    });
                } else {
                    // a refused ticket or an empty answer is offered again like a failed request
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                showErrorAndRetry("网络异常，请点击确认键重新获取二维码");
            }
        });
    }

    private void showPlaceholder() {
        qrBoard.setRegion(asset.getTextureRegion("placeholder"));
    }

    private void pollLoginStatus() {
        if (paused) return;

        // Polling runs only while not paused, with a code on screen and a ticket present; if any
        // check fails, the loop ends until something calls this again.
        if (qrPending) {
            return;
        }

        if (loginTicket == null) {
            return;
        }

        // stop trying if too many attempts were made
        if (++retryCount > MAX_TRY_COUNT) {
            showErrorAndRetry("二维码已过期，请点击确认键重新获取二维码");
            return;
        }

        // The start time is taken before the request, so the time the request takes counts toward
        // the one-second spacing.
        final long startTime = System.currentTimeMillis();
        AccountApi accountApi = ServiceLocator.cacheService.get(AccountApi.class);
        accountApi.checkLoginTicket(loginTicket, new ResponseCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse stringResponse) {
                // log in with the account returned for this login ticket
                if (stringResponse != null && stringResponse.errorCode == 0) {
                    // A granted check ends the loop, since this branch does not call
                    // pollLoginStatus again.
                    verifyLoginTicket(stringResponse.string);
                    return;
                }

                // Waits on the callback's thread, then re-enters polling from that same thread.
                enforceMinInterval(startTime);

                pollLoginStatus();
            }

            @Override
            public void onFailure(Throwable throwable) {
                enforceMinInterval(startTime);
                pollLoginStatus();
            }
        });
    }

    private void verifyLoginTicket(String account) {
        // The returned account is passed as both account and password, with account type "tel".
        loginWithAccount(account, account, "tel", new LoginResultListener() {
            // the login answers on the request's thread; the dialog changes on the render thread
            @Override
            public void onError(String errorMessage) {
                // A null Gdx.app means the application is gone, so no UI work is posted.
                if (!isAppReady()) return;

                // polling has stopped; touching the code area asks for a new ticket
                showErrorAndRetry(errorMessage);
            }

            @Override
            public void onSuccess() {
                if (!isAppReady()) return;

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loginGame.close();
                    }
                });
            }
        });
    }

    private void setStatusText(String errorMessage) {
        statusLabel.setVisibility(Entity.VISIBLE);
        statusLabel.setText(errorMessage);
        // The label is re-centred after the text changes, because its width depends on the text.
        statusLabel.setCenterX(qrBoard.getCenterX());
    }

    private void showQrCode(String loginTicket) {
        String endpoint = "https://www.study-portal.example/mobile-login/" + (GdxConfig.debug ? "dev" : "prod") + "/index.html?identifier=" + loginTicket;
        // The code encodes a URL that contains the ticket and chooses a dev or prod path from
        // GdxConfig.debug. It is drawn as a 300×300 pixmap and registered in the asset under
        // "qrcode".
        Pixmap pixmap = QrCodeGenerator.createQrCode(endpoint, 300, 300);
        TextureRegion texture = new TextureRegion(asset.registerTexture("qrcode", pixmap));
        qrBoard.setRegion(texture);
        qrBoard.clearListeners();
        hideStatusLabel();
        // qrPending has to be cleared before pollLoginStatus runs, or that call would return at
        // its first guard.
        qrPending = false;
        retryCount = 0;
        pollLoginStatus();
    }


    @Override
    public void start() {
        // The dialog starts undimmed, bounces its entities in from -height to their laid-out
        // position over 0.75 s, and fades the overlay to 0.8 over the same time.
        super.start();

        // 隐藏入场
        setDim(0.0f);

        // 入场动画
        new BounceTween(entities).moveFrom(entities.getX(), -entities.getHeight())
                .moveTo(entities.getX(), entities.getY()).setDuration(DURATION_APPEAR).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
            }
        }).start();

        // 开启蒙版
        fadeOverlay(MAX_DIM, DURATION_APPEAR);
    }

    /**
     * Whether the application is still available.
     */
    protected boolean isAppReady() {
        return Gdx.app != null;
    }

    /**
     * Pause the polling (for screen pause event)
     */
    public void pausePolling() {
        // An in-flight check still completes, but its callback's re-call to pollLoginStatus stops
        // at the paused guard.
        paused = true;
    }

    /**
     * Resume the polling (for screen resume event)
     */
    public void resumePolling() {
        paused = false;
        // Restarts the loop; the guards in pollLoginStatus keep it from sending checks while no
        // code is shown.
        pollLoginStatus();
    }

    /**
     * Enforces the minimum time between calling two credential verification api calls
     */
    private void enforceMinInterval(long startTime) {
        // try again in PAYMENT_CHECK_INTERVAL_MILLIS
        long elapsed = System.currentTimeMillis() - startTime;
        // For example, a request that took 300 ms sleeps 700 ms, and one that took 1200 ms gives a
        // negative delay and no sleep.
        long delay = PAYMENT_CHECK_INTERVAL_MILLIS - elapsed;
        if (delay > 0) {
            try {
                // An interrupt ends the wait early and is ignored.
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Either method may be called on the thread on which the user service delivers its result.
     */
    public interface LoginResultListener {
        void onError(String errorMessage);
        void onSuccess();
    }

    private static final String ERROR_INVALID_ACCOUNT = "帐号错误";
    private static final String ERROR_NO_NETWORK = "无法连接到网络";
    private static final String ERROR_DEVICE_LIMIT = "帐号绑定设备数已达上限，请登录其他账号或联系客服";

    public void loginWithAccount(final String account, final String password, final String accountType, final LoginResultListener listener) {
        // A null account reports the invalid-account message without sending a request.
        if (account == null) {
            if (listener != null) listener.onError(ERROR_INVALID_ACCOUNT);
            return;
        }
        if (ServiceLocator.users.isLoggedIn()) {
            // If the same account is already logged in, success is reported immediately.
            if (account.equals(ServiceLocator.users.getUser().getAccount().getName())) {
                if (listener != null) listener.onSuccess();
            } else {
                // a different account is logged in; log in again afterwards
                ServiceLocator.users.logout(new PaymentService.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // After logout this method runs again, so the login state is checked
                        // afresh before logging in.
                        loginWithAccount(account, password, accountType, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) listener.onError(ERROR_NO_NETWORK);
                    }
                });
            }
        } else {
            // The service takes account, type, password, which is a different order from this
            // method's parameters.
            ServiceLocator.users.login(account, accountType, password, new PaymentService.UserCallback() {
                @Override
                public void onUserLoaded(UserInfo userInfo) {
                    if (listener != null) listener.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null) {
                        // Only the device-limit exception gets its own message; every other error
                        // is reported as a network failure.
                        if (e instanceof UserLoginEvent.DeviceLimitReachedException) {
                            listener.onError(ERROR_DEVICE_LIMIT);
                        } else {
                            listener.onError(ERROR_NO_NETWORK);
                        }
                    }
                }
            });
        }
    }


}
