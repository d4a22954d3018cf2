/*
 * Holds the signed-in user in a persistent property and uses UserApi to log in, refresh and log
 * out. A user counts as logged in only when its user id is not 1 and its account id is not "0".
 * login and loginWithCode store the returned user, load refreshes only its details, and logout
 * restores DEFAULT_USER and then reloads ServiceLocator.storage before reporting. Each request
 * reports to the optional listener first and then posts a matching UserLoginEvent, UserInfoEvent
 * or ActionEvent.
 */
package app.plugin.base;

import app.plugin.PaymentService;
import app.plugin.ServiceLocator;
import app.task.CompletionListener;

import rest.client.ResponseCallback;
import payment.client.api.core.UserApi;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.event.object.ActionEvent;
import com.obmebex.gdx.event.object.UserInfoEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.io.persistent.property.PersistentProperty;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.ws.payment.data.v2_0.AccountInfo;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

public class BaseUserPlugin implements PaymentService {

    final static String LOG_TAG = "BaseUserPlugin";
    /**
     * The storage key under which userInfo is persisted.
     */
    public final static String USER_INFO_KEY = "persistent_user_info";

    private PersistentProperty<UserInfo> userInfo;

    public BaseUserPlugin() {
        // DEFAULT_USER is the default value for USER_INFO_KEY.
        userInfo = new PersistentProperty<UserInfo>(DEFAULT_USER, USER_INFO_KEY, "2.5");
    }

    @Override
    public UserInfo getUser() {
        return userInfo.get();
    }

    @Override
    public boolean isLoggedIn() {
        // For example, user id 42 with account id "7" is logged in, while user id 1 or account id
        // "0" is not. getLevel also returns 1 when no user is stored, so that case counts as
        // logged out.
        if (getLevel() != 1) {
            return !getUser().getAccount().getId().equals("0");
        }
        return false;
    }

    @Override
    public void load(final CompletionListener listener) {
        // The listener is told of the error, and no request is sent.
        if (!isLoggedIn()) {
            if (listener != null) {
                listener.onError(new AppRuntimeException("user id is not logged in"));
            }
            return;
        }

        if (GameConfig.logRequests) {
            Gdx.app.log(LOG_TAG, "sync user info, user id:" + getLevel());
        }
        ServiceLocator.cacheService.get(UserApi.class)
            .getUserInfo(String.valueOf(getLevel()), new ResponseCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo user) {
                    // Copies only the details into the stored user, so the nickname, accounts and
                    // id set at login stay as they were.
                    userInfo.get().setDetails(user.getDetails());
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    ServiceLocator.eventBus.post(new UserInfoEvent(userInfo.get()));
                }

                @Override
                public void onError(Throwable error) {
                    if (listener != null) {
                        listener.onError(error);
                    }
                    ServiceLocator.eventBus.post(new UserInfoEvent(error));
                }
            });
    }

    @Override
    public int getLevel() {
        // Falls back to 1 when the property holds null, which isLoggedIn treats as logged out.
        if (userInfo.get() != null) {
            return userInfo.get().getUserId();
        }
        return 1;
    }

    @Override
    public void login(final String identifier, final String account, final String nickname, final UserCallback listener) {
        // Same as loginWithCode with a null code.
        loginWithCode(identifier, account, nickname, null, listener);
    }

    @Override
    public void loginWithCode(final String identifier, final String account, final String nickname, final String code, final UserCallback listener) {
        // When already logged in, no request is sent: the current user is reported and
        // UserLoginEvent is posted again.
        if (isLoggedIn()) {
            listener.onUserLoaded(getUser());
            ServiceLocator.eventBus.post(new UserLoginEvent(getUser()));
        } else {
            if (GameConfig.logRequests) {
                Gdx.app.log(LOG_TAG, "calling login rest service, account id:" + identifier + ", account type:"
                    + account + ", device id:" + ServiceLocator.platform.getDeviceId());
            }

            ServiceLocator.cacheService.get(UserApi.class)
                .login(identifier, account, nickname, code, GdxConfig.channel,
                    ServiceLocator.platform.getDeviceId(), ServiceLocator.platform.getPlatformName(),
                    new ResponseCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo user) {
                            // A successful reply with a null user means the device limit was hit.
                            // It becomes a DeviceLimitReachedException for the listener and the
                            // event, and the stored user is left unchanged.
                            if (user == null) {
                                UserLoginEvent.DeviceLimitReachedException error = new UserLoginEvent.DeviceLimitReachedException();
                                if (listener != null) {
                                    listener.onError(error);
                                }
                                ServiceLocator.eventBus.post(new UserLoginEvent(error));
                            } else {
                                // A null or empty nickname falls back to the identifier; for
                                // example, nickname "" and identifier "abc" store "abc".
                                if (nickname != null && !nickname.equals("")) {
                                    user.setNickname(nickname);
                                } else {
                                    user.setNickname(identifier);
                                }
                                AccountInfo accountInfo = new AccountInfo(account,identifier);
                                // Reduces the account map to one entry keyed by account, holding
                                // AccountInfo(account, identifier); any accounts the server
                                // returned are dropped.
                                user.getAccountMap().clear();
                                user.getAccountMap().put(account, accountInfo);
                                // Stored before the listener and the event run, so getUser()
                                // already returns the new user for them.
                                userInfo.set(user);
                                if (listener != null) {
                                    listener.onUserLoaded(user);
                                }
                                ServiceLocator.eventBus.post(new UserLoginEvent(user));
                            }

                        }

                        @Override
                        public void onError(Throwable error) {
                            if (listener != null) {
                                listener.onError(error);
                            }
                            ServiceLocator.eventBus.post(new UserLoginEvent(error));
                        }
                    });
        }
    }

    @Override
    public void logout(final ResultCallback listener) {
        // Reports the error and does not send the logout request.
        if (!isLoggedIn()) {
            AppRuntimeException error = new AppRuntimeException("user id is not logged in");
            if (listener != null) {
                listener.onError(error);
            }
            ServiceLocator.eventBus.post(new ActionEvent(error));
            return;
        }

        if (GameConfig.logRequests) {
            Gdx.app.log(LOG_TAG, "log out user, user id:" + getLevel());
        }
        ServiceLocator.cacheService.get(UserApi.class).logout(String.valueOf(getLevel()),
            GdxConfig.channel, ServiceLocator.platform.getDeviceId(),
            ServiceLocator.platform.getPlatformName(), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // The user is reset before the storage reload starts, and success is reported
                    // only after that reload finishes. A failed reload is reported as a logout
                    // error even though the user has already been reset.
                    userInfo.set(DEFAULT_USER);
                    ServiceLocator.storage.load(new CompletionListener() {
                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            ServiceLocator.eventBus.post(new ActionEvent());
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (listener != null) {
                                listener.onError(error);
                            }
                            ServiceLocator.eventBus.post(new ActionEvent(error));
                        }
                    });

                }

                @Override
                public void onError(Throwable error) {
                    // A server failure leaves the stored user in place, so isLoggedIn stays true.
                    if (listener != null) {
                        listener.onError(error);
                    }
                    ServiceLocator.eventBus.post(new ActionEvent(error));
                }
            });

    }
}
