/*
 * Extends CodeBean with private RespCode, MsgCode, SmsCode and cusSettingNewId strings and a
 * public PlainBaseBean in Plain. Each accessor only reads or replaces its field.
 */
package com.selvinia.cc.bean;

public class PlainResultBean extends CodeBean {
	
		private String RespCode;
		
		private String MsgCode;

		private String SmsCode;//验证码(手机短信)
		
		private String cusSettingNewId;
		
		/**
		 * Plain is public, so it can be replaced without setPlain, and its own fields stay
		 * reachable through the returned PlainBaseBean.
		 */
		public PlainBaseBean Plain;

		public PlainBaseBean getPlain() {
			return Plain;
		}

		public void setPlain(PlainBaseBean plain) {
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
