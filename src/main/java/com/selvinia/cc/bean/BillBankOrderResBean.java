/*
 * Plain holder for a bank order result: acquirer and terminal serial numbers, merchant and
 * terminal codes, send time, amount and settlement date. Values pass only through getters and
 * setters with no validation, so the required marks on the fields are not enforced here.
 */
package com.selvinia.cc.bean;

public class BillBankOrderResBean {
	/***
	 * 必填，收单机构流水号
	 */
	private String AcqSsn;
	/***
	 * 必填，商户发送交易时间，格式YYYYMMDDhhmmss
	 */
	private String MercDtTm;
	/***
	 * 必填，终端流水
	 */
	private String TermSsn;
	
	/***
	 * 必填，终端号
	 */
	private String TermCode;
	/***
	 * 必填，商户号
	 */
	private String MercCode;
	/***
	 * 必填，交易金额，单位分
	 */
	private int TranAmt;
	/***
	 * 必填，结算日期
	 */
	private int SettDate;
	public String getAcqSsn() {
		return AcqSsn;
	}
	public void setAcqSsn(String acqSsn) {
		AcqSsn = acqSsn;
	}
	public String getMercDtTm() {
		return MercDtTm;
	}
	public void setMercDtTm(String mercDtTm) {
		MercDtTm = mercDtTm;
	}
	public String getTermSsn() {
		return TermSsn;
	}
	public void setTermSsn(String termSsn) {
		TermSsn = termSsn;
	}
	public String getTermCode() {
		return TermCode;
	}
	public void setTermCode(String termCode) {
		TermCode = termCode;
	}
	public String getMercCode() {
		return MercCode;
	}
	public void setMercCode(String mercCode) {
		MercCode = mercCode;
	}
	/**
	 * The amount is whole fen in an int, so 1999 stands for 19.99 and the largest value it can
	 * hold is 2147483647 fen.
	 */
	public int getTranAmt() {
		return TranAmt;
	}
	public void setTranAmt(int tranAmt) {
		TranAmt = tranAmt;
	}
	public int getSettDate() {
		return SettDate;
	}
	public void setSettDate(int settDate) {
		SettDate = settDate;
	}

}
