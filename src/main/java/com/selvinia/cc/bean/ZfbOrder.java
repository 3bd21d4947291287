/*
 * StatusBean subclass for a payment order: ccid, trade id, order info and sign are kept as public
 * strings. Each field can also be read through a getter, and none has a setter.
 */
package com.selvinia.cc.bean;

public class ZfbOrder extends StatusBean {

	public   String ccid;
	public   String trade_id;
	public   String orderInfo;
	public   String sign;

	public String getCcid(){
		return ccid;
	}

	public String getTrade_id(){
		return trade_id;
	}
	public String getOrderInfo(){
		return orderInfo;
	}

	public String getSign(){
		return sign;
	}
}
