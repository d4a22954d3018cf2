/*
 * Sets the product-info messages and button labels. They start in English and are replaced with
 * Chinese text in the static block.
 */
package com.obmebex.lib.gdx.core;

import app.locale.LocaleManager;

import java.util.Locale;

public class ProductInfoText {

	static public String fetchingMessage = "Fetching product info";
	static public String loadFailedMessage = "Cannot retrieve product info";
	static public String storageFullMessage = "Not enough space";
	static public String retryLabel = "RETRY";
	static public String cancelLabel = "Cancel";
	static public String confirmLabel = "Confirm";

	static {
		if (LocaleManager.getDisplayLocale() == Locale.CHINESE) {
			fetchingMessage = "正在获取产品信息";
			loadFailedMessage = "无法获取产品信息，请检查网络后重试";
			storageFullMessage = "存储空间不够";
			retryLabel = "重试";
			cancelLabel = "取消";
			confirmLabel = "确认";
		}
	}
}
