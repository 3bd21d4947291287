/*
 * Carries a card-detail response: a response code, its detail message, an SMS flag and a linked
 * card id, plus the card fields in Plain, on top of whatever CodeBean holds.
 */
package com.selvinia.cc.bean;

/**
 * 
 * 银行卡卡信息返回
 * 
 */
public class BankCardDetaiResultBean extends CodeBean {
	private String RespCode;// 响应代码 000000成功 其他失败
	private String MsgCode;// 响应代码的详情
	private String SmsCode;// 0不发送验证码 1发送验证码
	private String cusSettingNewId;// 关联的卡号

	/**
	 * Plain is public and also has accessors. It stays null until set, so callers must check it
	 * before reading card fields.
	 */
	public BankCardDetaiBean Plain;

	public BankCardDetaiBean getPlain() {
		return Plain;
	}

	public void setPlain(BankCardDetaiBean plain) {
		Plain = plain;
	}

	public String getRespCode() {
		return RespCode;
	}

	public void setRespCode(String respCode) {
		RespCode = respCode;
	}

	public String getMsgCode() {
		return MsgCode;
	}

	public void setMsgCode(String msgCode) {
		MsgCode = msgCode;
	}

	public String getSmsCode() {
		return SmsCode;
	}

	public void setSmsCode(String smsCode) {
		SmsCode = smsCode;
	}

	public String getCusSettingNewId() {
		return cusSettingNewId;
	}

	public void setCusSettingNewId(String cusSettingNewId) {
		this.cusSettingNewId = cusSettingNewId;
	}

}
