/*
 * Answers whether a user is logged in by asking AppContext.
 */
package com.obmebex.lib.payment.c;

import platform.android.app.AppContext;

/**
 * 登录检测工具类
 */
public class LoginChecker {
    /**
     * 判断是否登录
     */
    public boolean isLoggedIn() {
        return AppContext.isLoggedIn();
    }
}
