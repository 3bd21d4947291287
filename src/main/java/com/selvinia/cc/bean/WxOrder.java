/*
 * StatusBean subclass holding payment order fields as strings, such as prepay id, nonce, timestamp
 * and sign. The fields are public and also have getters, but there are no setters, so values are
 * written to the fields directly.
 */
package com.selvinia.cc.bean;

public class WxOrder extends StatusBean {
	public String noncestr;
	public String ccid;
	public String trade_id;
	public String subject;
	public String total_fee;
	public String sign;
	public String prepayid;
	public String timestamp;
	public String trade_no;

	public String getCcid(){
		return ccid;
	}

	public String getTrade_id(){
		return trade_id;
	}

	public String getTrade_no(){
		return trade_no;
	}

	public String getSubject(){
		return subject;
	}

	public String getTotal_fee(){
		return total_fee;
	}
	public String getSign(){
		return sign;
	}

	public String getPrepayid(){
		return prepayid;
	}

	public String getNoncestr(){
		return noncestr;
	}

	public String getTimestamp(){
		return timestamp;
	}
}
