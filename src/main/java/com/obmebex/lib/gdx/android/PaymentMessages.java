/*
 * Localized table of the payment, network, share and video messages shown by the game. Each int
 * constant is a message id. The constructor builds one LocaleTable for Chinese and one for
 * English, registers each with putBundle, then fills it with a string for each id. getInstance
 * hands out one lazily created shared copy.
 */
package com.obmebex.lib.gdx.android;

import app.locale.LocaleTable;
import app.locale.LocalizedStrings;

import java.util.Locale;

public class PaymentMessages extends LocalizedStrings {

	/**
	 * Ids are grouped by leading digits: 1xxx dialog buttons, 2xxx network, 9xxx sharing, 10xxx
	 * account, 11xxx product query, 12xxx purchase flow, 13xxx restore, 15xxx video. Each id is a
	 * key in both tables, so every value must be distinct.
	 */
	public static final int DIALOG_OK = 1001;
	public static final int DIALOG_CONFIRM = 1002;
	public static final int DIALOG_CANCEL = 1003;
	public static final int NO_NETWORK = 2001;
	public static final int WIFI_SETTINGS_PROMPT = 2002;
	public static final int NOT_LOGGED_IN = 10001;
	public static final int GOOGLE_ACCOUNT_PROMPT = 10002;
	public static final int FETCHING_PRODUCTS = 11001;
	public static final int STARTING_PURCHASE = 12001;
	public static final int PURCHASE_SUCCESS = 12002;
	public static final int PURCHASE_VALIDATION_FAILED = 12003;
	public static final int PRODUCT_NOT_AVAILABLE = 12004;
	public static final int BILLING_UNAVAILABLE = 12005;
	public static final int NETWORK_NOT_CONNECTED = 12006;
	public static final int BILLING_SERVICE_ERROR = 12007;
	public static final int PURCHASE_CANCELED = 12008;
	public static final int PURCHASE_FAILED = 12009;
	public static final int RESTORING_PURCHASE = 13001;
	public static final int RESTORE_SUCCESS = 13002;
	public static final int RESTORE_FAILED = 13003;
	public static final int NOTHING_PURCHASED = 13004;
	public static final int PARTIALLY_PURCHASED = 13005;
	public static final int SHARE_IMAGE = 9001;
	public static final int STORAGE_PERMISSION_DENIED = 9002;
	public static final int VIDEO_BUFFERING = 15001;
	public static final int VIDEO_UNAVAILABLE = 15002;

	private static PaymentMessages instance;

	/**
	 * The first call creates the instance and later calls return it. The constructor is public, so
	 * separate instances built elsewhere each carry their own tables.
	 */
	public static PaymentMessages getInstance() {
		if (instance == null) {
			instance = new PaymentMessages();
		}
		return instance;
	}

	public PaymentMessages() {
		{
			// 中文翻译表
			LocaleTable bundle = new LocaleTable(Locale.CHINESE);
			// The bundle is registered before it is filled. The putString calls that follow add to
			// that same LocaleTable object.
			this.putBundle(Locale.CHINESE, bundle);

			// 弹窗上的选项
			bundle.putString(DIALOG_OK, "好");
			bundle.putString(DIALOG_CONFIRM, "确认");
			bundle.putString(DIALOG_CANCEL, "取消");

			// 网络相关
			bundle.putString(NO_NETWORK, "无网络连接");
			bundle.putString(WIFI_SETTINGS_PROMPT, "是否进入WiFi网络设置?");

			// google play账户登录错误
			bundle.putString(NOT_LOGGED_IN, "账户未登录");
			bundle.putString(GOOGLE_ACCOUNT_PROMPT, "进入Google账户设置?");

			// 获取商品数据
			bundle.putString(FETCHING_PRODUCTS, "正在获取产品信息...");

			// 购买流程
			bundle.putString(STARTING_PURCHASE, "正在启动购买...");
			bundle.putString(PURCHASE_SUCCESS, "支付成功");
			bundle.putString(PURCHASE_VALIDATION_FAILED, "支付验证失败");
			bundle.putString(NETWORK_NOT_CONNECTED, "网络未连接");
			// Keyed by PRODUCT_NOT_AVAILABLE even though it is passed to putString after the
			// constants numbered above it; call order does not matter because entries are keyed by
			// id.
			bundle.putString(PRODUCT_NOT_AVAILABLE, "由于苹果的规定,产品需在上线24小时之后才能开放内购,请稍后重试");
			bundle.putString(BILLING_UNAVAILABLE, "无法获取付费服务");
			bundle.putString(BILLING_SERVICE_ERROR, "获取付费服务失败，请确认帐号后重试");
			bundle.putString(PURCHASE_CANCELED, "购买已取消");
			bundle.putString(PURCHASE_FAILED, "支付失败");

			// 还原内购
			bundle.putString(RESTORING_PURCHASE, "正在恢复购买...");
			bundle.putString(RESTORE_SUCCESS, "成功恢复已购买内容");
			bundle.putString(RESTORE_FAILED, "恢复购买失败,请检查网络和帐号后重试");
			bundle.putString(NOTHING_PURCHASED, "此账号还未购买任何内容");
			bundle.putString(PARTIALLY_PURCHASED, "您已购买过部分内容，请重新选购其余内容或套餐");

			// 分享
			bundle.putString(SHARE_IMAGE, "分享图片");
			bundle.putString(STORAGE_PERMISSION_DENIED, "无法获取存储权限");

			// 视频缓冲
			bundle.putString(VIDEO_BUFFERING, "开始视频缓冲...");
			bundle.putString(VIDEO_UNAVAILABLE, "视频暂时无法加载，请稍后再试");
		}

		{
			// 英译表
			LocaleTable bundle = new LocaleTable(Locale.ENGLISH);
			// Same ids as the Chinese block, so a caller picks the text by passing an id.
			this.putBundle(Locale.ENGLISH, bundle);

			// 弹窗上的选项
			bundle.putString(DIALOG_OK, "OK");
			// In this table DIALOG_OK and DIALOG_CONFIRM both map to "OK", so two buttons using
			// them would read the same.
			bundle.putString(DIALOG_CONFIRM, "OK");
			bundle.putString(DIALOG_CANCEL, "Cancel");

			// 网络相关
			bundle.putString(NO_NETWORK, "Not Connected to Network");
			bundle.putString(WIFI_SETTINGS_PROMPT, "Do you want to enter WiFi setup?");

			// google play账户登录错误
			bundle.putString(NOT_LOGGED_IN, "Sign In");
			bundle.putString(GOOGLE_ACCOUNT_PROMPT, "Set up Google account?");

			// 获取商品数据
			bundle.putString(FETCHING_PRODUCTS, "Retrieving product info...");

			// 购买流程
			bundle.putString(STARTING_PURCHASE, "Starting purchase...");
			bundle.putString(PURCHASE_SUCCESS, "Purchase successful");
			bundle.putString(PURCHASE_VALIDATION_FAILED, "Purchase validation failed");
			bundle.putString(NETWORK_NOT_CONNECTED, "Network not connected");
			bundle.putString(PRODUCT_NOT_AVAILABLE, "Product is not yet available for purchase. Please try again later. It will be ready within 24 hours.");
			bundle.putString(BILLING_UNAVAILABLE, "Purchase service is unavailable");
			bundle.putString(BILLING_SERVICE_ERROR, "Billing service is unavailable. Please verify your Google Play account and try again.");
			bundle.putString(PURCHASE_CANCELED, "Purchase canceled");
			bundle.putString(PURCHASE_FAILED, "Purchase failed");

			// 还原内购
			bundle.putString(RESTORING_PURCHASE, "Restoring purchase...");
			bundle.putString(RESTORE_SUCCESS, "Restore successful");
			// The English block ends its restore group here; the share entries follow under their
			// own ids.
			bundle.putString(RESTORE_FAILED, "Restore failed, please check network and account settings");

			// 分享
			bundle.putString(SHARE_IMAGE, "Share Image");
			bundle.putString(STORAGE_PERMISSION_DENIED, "Fail to get storage permission");
		}
	}
}
