/*
 * Mutable bean for one payment request: amount, app and merchant ids, merchant name, country,
 * currency, notify url, product name and description, request id, url version, an int sdk channel
 * and a sign. It has only the default constructor, so every field starts null, or 0 for
 * sdkChannel, until its setter runs.
 */
package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keep;

public class HuaweitvOrder implements Keep {

	private String amount;
	private String appId;
	private String country;
	private String currency;
	private String merchantId;
	private String merchantName;
	private String notifyUrl;
	private String productDescription;
	private String productName;
	private String requestId;
	/**
	 * The only field that is not a String; it stays 0 unless setSdkChannel is called.
	 */
	private int sdkChannel;
	/**
	 * Unlike the sign in DangbeitvOrder and HuantvOrder, this one is not transient, so it is not
	 * excluded from serialization the way those are.
	 */
	private String sign;
	private String urlVersion;
	public String getAmount()
	{
		return amount;
	}
	public String getAppId()
	{
		return appId;
	}
	public String getCountry()
	{
		return country;
	}
	public String getCurrency()
	{
		return currency;
	}
	public String getMerchantId()
	{
		return merchantId;
	}
	public String getMerchantName()
	{
		return merchantName;
	}
	public String getNotifyUrl()
	{
		return notifyUrl;
	}
	public String getProductDescription()
	{
		return productDescription;
	}
	public String getProductName()
	{
		return productName;
	}
	public String getRequestId()
	{
		return requestId;
	}
	public int getSdkChannel()
	{
		return sdkChannel;
	}
	
	public void setUrlVersion(String urlVersion) {
		this.urlVersion = urlVersion;
	}
	
	public String getUrlVersion() {
		return urlVersion;
	}
	
	public void setAmount(String amount)
	{
		this.amount = amount;
	}
	public void setAppId(String appId)
	{
		this.appId = appId;
	}
	public void setCountry(String country)
	{
		this.country = country;
	}
	public void setCurrency(String currency)
	{
		this.currency = currency;
	}
	public void setMerchantId(String merchantId)
	{
		this.merchantId = merchantId;
	}
	public void setMerchantName(String merchantName)
	{
		this.merchantName = merchantName;
	}
	public void setNotifyUrl(String notifyUrl)
	{
		this.notifyUrl = notifyUrl;
	}
	public void setProductDescription(String productDescription)
	{
		this.productDescription = productDescription;
	}
	public void setProductName(String productName)
	{
		this.productName = productName;
	}
	public void setRequestId(String requestId)
	{
		this.requestId = requestId;
	}
	public void setSign(String sign)
	{
		this.sign = sign;
	}
	public String getSign()
	{
		return sign;
	}
	
	public void setSdkChannel(int sdkChannel)
	{
		this.sdkChannel = sdkChannel;
	}
}
