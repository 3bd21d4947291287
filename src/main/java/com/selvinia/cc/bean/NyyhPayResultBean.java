/*
 * A CodeBean plus private string fields for a payment request: OneQRForAll, PaymentURL, TOKEN,
 * nyyh_sign, random, timestamp and APP_ID, each with a getter and setter.
 */
package com.selvinia.cc.bean;

public class NyyhPayResultBean extends CodeBean {
    /**
     * timestamp : 1528769319
     * APP_ID : YOUR_APP_ID
     * OneQRForAll : 01002
	 * PaymentURL : xxxxxx
	 * TOKEN : xxxxxxxxxxx
	 */

	private String OneQRForAll;
	private String PaymentURL;
	private String TOKEN;
	private String nyyh_sign;
	private String random;
	/**
	 * Kept as a string even though the sample shows digits, so callers must parse it for any
	 * numeric use.
	 */
	private String timestamp;
	private String APP_ID;

	public String getOneQRForAll() {
		return OneQRForAll;
	}

	/**
	 * Parameters carry the same names as the fields, so the this qualifier is needed for each
	 * assignment to reach the field.
	 */
	public void setOneQRForAll(String OneQRForAll) {
		this.OneQRForAll = OneQRForAll;
	}

	public String getPaymentURL() {
		return PaymentURL;
	}

	public void setPaymentURL(String PaymentURL) {
		this.PaymentURL = PaymentURL;
	}

	public String getTOKEN() {
		return TOKEN;
	}

	public void setTOKEN(String TOKEN) {
		this.TOKEN = TOKEN;
	}

	public String getNyyh_sign() {
		return nyyh_sign;
	}

	public void setNyyh_sign(String nyyh_sign) {
		this.nyyh_sign = nyyh_sign;
	}

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public String getAPP_ID() {
		return APP_ID;
	}

	public void setAPP_ID(String APP_ID) {
		this.APP_ID = APP_ID;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
