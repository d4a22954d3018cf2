package payment.client.api.core;

import com.obmebex.ws.payment.data.v2_0.UserInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;

import rest.client.ResponseCallback;

/**
 * 用户接口: 用户信息, 登录, 登出, 商品购买状态和短信验证码.
 */
public interface UserApi {

    /**
     * This returns the full UserInfo. UserDetails carries only the name and coins the server
     * refreshes.
     */
    void getUserInfo(String userId, ResponseCallback<UserInfo> callback);

    /**
     * accountType is one of the AccountInfo type constants; code is the open id of a Huawei login
     * or null. A null user on success means the device limit is reached.
     */
    void login(String identifier, String accountType, String nickname, String code, String channel,
               String deviceId, String platformName, ResponseCallback<UserInfo> callback);

    /**
     * Takes the same channel, device id and platform name arguments as login.
     */
    void logout(String userId, String channel, String deviceId, String platformName,
                ResponseCallback<String> callback);

    /**
     * modules are the module ids whose products are wanted.
     */
    void getPaymentInfo(String userId, String appId, String channel, String[] modules,
                        ResponseCallback<UserPaymentInfo> callback);

    /**
     * Sends an SMS code to the phone; the result is the six-digit code, or else the server's error
     * text.
     */
    void requestSmsCode(String phone, ResponseCallback<String> callback);
}
