/*
 * Holds the known confirm texts. A message's index in MESSAGES selects a prebuilt image instead of
 * rendered text, so the array order matters.
 */
package com.obmebex.lib.gdx.core.ui.dialog.confirm;

public class UiDialogConfirmMessages {

    public static final String MOBILE_DATA_WARNING = "下载将使用手机流量";
    public static final String LOGOUT_WARNING = "您正在登出账号，登出后将不能查看已购买内容";
    public static final String ACCOUNT_DELETION_NOTICE = "请联系客服进行账号注销。请注意，账号注销以后所有的购买记录也会一并删除。";

    public static final String[] MESSAGES = {MOBILE_DATA_WARNING, LOGOUT_WARNING, ACCOUNT_DELETION_NOTICE};

}
