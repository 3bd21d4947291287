/*
 * One transaction journal entry: time, date, channel, amount, balance, debit or credit flag, payee
 * name, account and bank number, and remark. Every value, amounts and dates included, is kept as a
 * String, so callers must parse them before doing arithmetic or sorting.
 */
package com.selvinia.cc.bean;

public class MEEAcnoTrsJnlQueryResult {
	   private String TransTime;
	   private String TransDate;
	   private String Channel;			//渠道标志
	   private String Amount;
	   private String Balance;
	   private String DCFlag;			//借贷标识,1-借  2-贷
	   private String PayeeNm;
	   private String PayeeAc;
	   private String Remark;
	   private String PayeeOpBankNo;
	   
	public String getTransTime() {
		return TransTime;
	}
	/**
	 * The parameter is lower-case while the field is capitalized, so the unqualified assignment
	 * reaches the field; giving the parameter the field's exact name would make it assign to
	 * itself, and the other setters rely on the same case difference.
	 */
	public void setTransTime(String transTime) {
		TransTime = transTime;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getPayeeNm() {
		return PayeeNm;
	}
	public void setPayeeNm(String payeeNm) {
		PayeeNm = payeeNm;
	}
	public String getBalance() {
		return Balance;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
	public String getPayeeAc() {
		return PayeeAc;
	}
	public void setPayeeAc(String payeeAc) {
		PayeeAc = payeeAc;
	}
	public String getTransDate() {
		return TransDate;
	}
	public void setTransDate(String transDate) {
		TransDate = transDate;
	}
	public String getDCFlag() {
		return DCFlag;
	}
	public void setDCFlag(String dCFlag) {
		DCFlag = dCFlag;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getPayeeOpBankNo() {
		return PayeeOpBankNo;
	}
	public void setPayeeOpBankNo(String payeeOpBankNo) {
		PayeeOpBankNo = payeeOpBankNo;
	}
	public String getChannel() {
		return Channel;
	}
	public void setChannel(String channel) {
		Channel = channel;
	}
	   
}
