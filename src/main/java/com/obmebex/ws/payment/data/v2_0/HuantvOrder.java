/*
 * Mutable bean for one order: app serial number and pay key, product name, count, description and
 * price, order type, notice url, sign type, validate type, account id and a sign, all held as
 * Strings. Values come from the twelve-argument constructor or from one setter per field, and the
 * no-argument constructor leaves every field null.
 */
package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keep;

public class HuantvOrder implements Keep
{
	private String appSerialNo;
	private String appPayKey;
	private String productName;
	/**
	 * Count, and price two lines below, are Strings, so nothing here checks that they are numeric
	 * or in any range.
	 */
	private String productCount;
	private String productDescribe;
	private String productPrice;
	private String orderType;
	private String noticeUrl;
	private String signType;
	private String validateType;
	private String accountId;
	/**
	 * Transient, so serialization that honors the modifier leaves out only the sign.
	 */
	private transient String sign;
	public String getAccountId()
	{
		return accountId;
	}
	public void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}
	public String getAppPayKey()
	{
		return appPayKey;
	}
	public String getAppSerialNo()
	{
		return appSerialNo;
	}
	public String getNoticeUrl()
	{
		return noticeUrl;
	}
	public String getSign()
	{
		return sign;
	}
	public String getOrderType()
	{
		return orderType;
	}
	public String getProductCount()
	{
		return productCount;
	}
	public String getProductDescribe()
	{
		return productDescribe;
	}
	public String getProductName()
	{
		return productName;
	}
	public String getProductPrice()
	{
		return productPrice;
	}
	public String getSignType()
	{
		return signType;
	}
	public String getValidateType()
	{
		return validateType;
	}
	/**
	 * Arguments are stored in exactly the order given, with sign last; since all twelve are
	 * Strings, swapped arguments still compile, so callers must follow this order.
	 */
	public HuantvOrder(String appSerialNo, String appPayKey,
			String productName, String productCount, String productDescribe,
			String productPrice, String orderType, String noticeUrl,
			String signType, String validateType, String accountId, String sign)
	{
		super();
		this.appSerialNo = appSerialNo;
		this.appPayKey = appPayKey;
		this.productName = productName;
		this.productCount = productCount;
		this.productDescribe = productDescribe;
		this.productPrice = productPrice;
		this.orderType = orderType;
		this.noticeUrl = noticeUrl;
		this.signType = signType;
		this.validateType = validateType;
		this.accountId = accountId;
		this.sign = sign;
	}
	public HuantvOrder()
	{
		super();
	}
	public void setAppPayKey(String appPayKey)
	{
		this.appPayKey = appPayKey;
	}
	public void setAppSerialNo(String appSerialNo)
	{
		this.appSerialNo = appSerialNo;
	}
	public void setNoticeUrl(String noticeUrl)
	{
		this.noticeUrl = noticeUrl;
	}
	public void setSign(String sign)
	{
		this.sign = sign;
	}
	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
	}
	public void setProductCount(String productCount)
	{
		this.productCount = productCount;
	}
	public void setProductDescribe(String productDescribe)
	{
		this.productDescribe = productDescribe;
	}
	public void setProductName(String productName)
	{
		this.productName = productName;
	}
	public void setProductPrice(String productPrice)
	{
		this.productPrice = productPrice;
	}
	public void setSignType(String signType)
	{
		this.signType = signType;
	}
	public void setValidateType(String validateType)
	{
		this.validateType = validateType;
	}
}
