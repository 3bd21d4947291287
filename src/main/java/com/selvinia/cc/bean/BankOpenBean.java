/*
 * A bank response that adds the SMS flag, account number, user number and binding number to
 * BankResponeBean. All four are Strings that stay null until set.
 */
package com.selvinia.cc.bean;

public class BankOpenBean extends BankResponeBean {

	private String SmsCode;// 0不发送验证码
	private String AcNo;
	private String UserNo;// 卡用户序列号
	private String BoundNo;// 绑定关系序列号

	public String getSmsCode() {
		return SmsCode;
	}

	public void setSmsCode(String smsCode) {
		SmsCode = smsCode;
	}

	public String getAcNo() {
		return AcNo;
	}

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

}
