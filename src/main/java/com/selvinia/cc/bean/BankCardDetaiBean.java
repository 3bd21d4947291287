/*
 * A Serializable holder of a card number, bank code and holder name, each a String that its getter
 * and setter pass through unchanged. The bean is nested as Plain in the card-detail result.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class BankCardDetaiBean implements Serializable {

	private String BankNO;// 银行卡号
	private String BankCode;// 开户行编号
	private String UserName;// 持卡人姓名

	public String getBankNO() {
		return BankNO;
	}

	public void setBankNO(String bankNO) {
		BankNO = bankNO;
	}

	public String getBankCode() {
		return BankCode;
	}

	public void setBankCode(String bankCode) {
		BankCode = bankCode;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

}
