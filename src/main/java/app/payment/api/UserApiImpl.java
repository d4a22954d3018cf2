/*
 * Implements the user endpoints of the payment service. Each method puts its arguments into an
 * insertion-ordered map, serialises it with toJson and posts it to a path under paymentBaseUrl
 * through BaseApiClient.post. The methods return at once and keep no state. The answer arrives
 * later through the callback on the HTTP client's thread, parsed as UserInfo, UserPaymentInfo or
 * String.
 */
package app.payment.api;

import com.obmebex.ws.payment.data.v2_0.UserInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import payment.client.api.core.UserApi;
import rest.client.ResponseCallback;

/**
 * 用户接口的 HTTP 实现.
 */
public class UserApiImpl extends BaseApiClient implements UserApi {

    @Override
    public void getUserInfo(String userId, ResponseCallback<UserInfo> callback) {
        // A LinkedHashMap keeps the JSON keys in the order they are put, so this body is written
        // as {"userId":...}.
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("userId", userId);
        post("user/info", toJson(fields), UserInfo.class, callback);
    }

    @Override
    public void login(String identifier, String accountType, String nickname, String code, String channel,
                      String deviceId, String platformName, ResponseCallback<UserInfo> callback) {
        // Null arguments are still put, and toJson writes them as JSON null rather than leaving
        // the key out.
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("identifier", identifier);
        fields.put("accountType", accountType);
        fields.put("nickname", nickname);
        fields.put("code", code);
        fields.put("channel", channel);
        fields.put("deviceId", deviceId);
        fields.put("platformName", platformName);
        post("user/login", toJson(fields), UserInfo.class, callback);
    }

    @Override
    public void logout(String userId, String channel, String deviceId, String platformName,
                       ResponseCallback<String> callback) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("userId", userId);
        fields.put("channel", channel);
        fields.put("deviceId", deviceId);
        fields.put("platformName", platformName);
        // The answer is read as String.class rather than as a data class, and the parsed value
        // goes to onSuccess.
        post("user/logout", toJson(fields), String.class, callback);
    }

    @Override
    public void getPaymentInfo(String userId, String appId, String channel, String[] modules,
                               ResponseCallback<UserPaymentInfo> callback) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("userId", userId);
        fields.put("appId", appId);
        fields.put("channel", channel);
        // modules is a String[], which toJson writes as a JSON array of its items; a null array is
        // written as JSON null.
        fields.put("modules", modules);
        post("user/products", toJson(fields), UserPaymentInfo.class, callback);
    }

    @Override
    public void requestSmsCode(String phone, ResponseCallback<String> callback) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("phone", phone);
        post("user/sms", toJson(fields), String.class, callback);
    }
}
