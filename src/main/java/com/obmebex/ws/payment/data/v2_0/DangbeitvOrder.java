/*
 * Mutable bean for one order: product id, name, price, description and channel, an order string,
 * an extra string and a sign, all held as Strings. Values come from the eight-argument constructor
 * or from one setter per field, and the no-argument constructor leaves every field null.
 */
package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keep;

public class DangbeitvOrder implements Keep
{
	private String pid;
	private String pName;
	private String pPrice;
	private String pDesc;
	private String pChannel;
	private String order;
	private String extra;
	
	/**
	 * Transient, so serialization that honors the modifier leaves out only the sign; it is still
	 * read and written through getSign and setSign.
	 */
	private transient String sign;
	public String getExtra()
	{
		return extra;
	}
	public String getOrder()
	{
		return order;
	}
	public String getSign()
	{
		return sign;
	}
	public String getPid()
	{
		return pid;
	}
	public String getPChannel()
	{
		return pChannel;
	}
	public String getPDesc()
	{
		return pDesc;
	}
	public String getPName()
	{
		return pName;
	}
	public String getPPrice()
	{
		return pPrice;
	}
	/**
	 * Arguments are stored in the order given, with sign last.
	 */
	public DangbeitvOrder(String pid, String pName, String pPrice, String pDesc,
			String pChannel, String order, String extra, String sign)
	{
		super();
		this.pid = pid;
		this.pName = pName;
		this.pPrice = pPrice;
		this.pDesc = pDesc;
		this.pChannel = pChannel;
		this.order = order;
		this.extra = extra;
		this.sign = sign;
	}	
	public DangbeitvOrder()
	{
		super();
	}
	public void setExtra(String extra)
	{
		this.extra = extra;
	}
	public void setOrder(String order)
	{
		this.order = order;
	}
	public void setSign(String sign)
	{
		this.sign = sign;
	}
	public void setPid(String pid)
	{
		this.pid = pid;
	}
	public void setPChannel(String pChannel)
	{
		this.pChannel = pChannel;
	}
	public void setPDesc(String pDesc)
	{
		this.pDesc = pDesc;
	}
	public void setPName(String pName)
	{
		this.pName = pName;
	}
	public void setPPrice(String pPrice)
	{
		this.pPrice = pPrice;
	}
}
