package app.plugin;

import app.task.CompletionListener;
import app.task.Task;
import com.obmebex.ws.payment.data.v2_0.AccountInfo;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

/**
 * 用户系统
 *
 */
public interface PaymentService extends Task {

    /**
     * Fallback level used with DEFAULT_USER.
     */
    int DEFAULT_LEVEL = 1;
    /**
     * Shared fallback user built once when the interface is initialised.
     */
    UserInfo DEFAULT_USER = new UserInfo(DEFAULT_LEVEL, new AccountInfo("tel", "0"));

    interface UserCallback {

        void onUserLoaded(UserInfo result);

        void onError(Throwable e);
    }

    interface ResultCallback {

        void onSuccess();

        void onError(Throwable e);
    }

    /**
     * 加载
     * @param listener 完成回调
     */
    @Override
    void load(CompletionListener listener);

    /**
     * 退出登录: 注销当前用户, 恢复为默认用户并重新加载商品信息
     * @param callback ResultCallback
     */
    void logout(ResultCallback callback);


    /**
     * 获取用户等级
     * @return int: 返回等级
     */
    int getLevel();

    /**
     * 获取用户信息
     *
     * @return UserInfo
     */
    UserInfo getUser();

    /**
     * 是否已登录
     *
     * @return boolean: 返回是否已登录
     */
    boolean isLoggedIn();

    /**
     * 以游客登录
     * @param deviceId 设备ID
     * @param channel 渠道
     * @param oaid OAID
     * @param callback 登录回调
     */
    void login(String deviceId, String channel, String oaid, UserCallback callback);

    /**
     * 以用户登录
     *
     * @param token    登录令牌
     * @param username 登录用户名
     * @param password  登录密码
     * @param code     验证码
     * @param callback 登录回调
     */
    void loginWithCode(String token, String username, String password, String code, UserCallback callback);

}
