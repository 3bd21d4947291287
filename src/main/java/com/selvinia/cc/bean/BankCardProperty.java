/*
 * A Serializable bean for a bound card's account, user, opening date, flags and name, plus the
 * three binding numbers added with BoundNo. All fields are private Strings with plain accessors
 * and no checks, so a fresh instance returns null everywhere.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class BankCardProperty implements Serializable{
	private String AcNo;
	private String UserNo;
	private String OpenDate;
	private String BankInnerFlag;
	private String VirtualAcNo;
	private String UserName;
	private String TransactionCode;
	//新增绑卡属性
	private String BoundNo;
	private String EAccountOpenJnlNo;//绑卡流水号
	private String EProtocolAcNo;//外部协议号
	private String EAcNo;//绑定关系序列号
	/**
	 * Accessors follow JavaBean case, so an introspector names these properties acNo, userNo and
	 * so on, while the fields start with a capital. EAcNo and the other names with two leading
	 * capitals keep their case.
	 */
	public String getAcNo() {
		return AcNo;
	}
	/**
	 * The parameter differs from the field only in case, which is why the plain assignment reaches
	 * the field.
	 */
	public void setAcNo(String acNo) {
		AcNo = acNo;
	}
	public String getUserNo() {
		return UserNo;
	}
	public void setUserNo(String userNo) {
		UserNo = userNo;
	}
	public String getBoundNo() {
		return BoundNo;
	}
	public void setBoundNo(String boundNo) {
		BoundNo = boundNo;
	}
	public String getEAccountOpenJnlNo() {
		return EAccountOpenJnlNo;
	}
	public void setEAccountOpenJnlNo(String eAccountOpenJnlNo) {
		EAccountOpenJnlNo = eAccountOpenJnlNo;
	}
	public String getEProtocolAcNo() {
		return EProtocolAcNo;
	}
	public void setEProtocolAcNo(String eProtocolAcNo) {
		EProtocolAcNo = eProtocolAcNo;
	}
	public String getEAcNo() {
		return EAcNo;
	}
	public void setEAcNo(String eAcNo) {
		EAcNo = eAcNo;
	}
	public String getOpenDate() {
		return OpenDate;
	}
	public void setOpenDate(String openDate) {
		OpenDate = openDate;
	}
	public String getBankInnerFlag() {
		return BankInnerFlag;
	}
	public void setBankInnerFlag(String bankInnerFlag) {
		BankInnerFlag = bankInnerFlag;
	}
	public String getVirtualAcNo() {
		return VirtualAcNo;
	}
	public void setVirtualAcNo(String virtualAcNo) {
		VirtualAcNo = virtualAcNo;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getTransactionCode() {
		return TransactionCode;
	}
	public void setTransactionCode(String transactionCode) {
		TransactionCode = transactionCode;
	}
}
