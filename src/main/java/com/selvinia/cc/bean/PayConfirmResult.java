/*
 * Serializable record of a payment confirmation. Every field is public and has a getter but no
 * setter, so values are assigned directly on the fields.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class PayConfirmResult implements Serializable{

	
	public int status;//1成功 2失败 3待支付 4过期(无效)
	public String subject;//物品主题
	public String trade_id;//物品或课程id
	public String trade_no;//交易号
	public String ccid;//购买者ccid
	public String topoid;//购买者单位
	public String oid;//购买者orgid
	public String task_id;//答妙题任务id
	/**
	 * Start and expiry are long values, while time_end is a String, so comparing them needs one
	 * side converted first.
	 */
	public long time_start;
	public long time_expire;
	public String total_fee;
	public int trade_method;
	public int trade_platform;//1android 2.ios 3.web 4.wap 5undefined
	public String time_end;
	
	public int getStatus() {
		return status;
	}
	public String getSubject() {
		return subject;
	}
	public String getTrade_id() {
		return trade_id;
	}
	public String getTrade_no() {
		return trade_no;
	}
	public String getCcid() {
		return ccid;
	}
	public String getTopoid() {
		return topoid;
	}
	public String getOid() {
		return oid;
	}
	
	public long getTime_start() {
		return time_start;
	}
	public long getTime_expire() {
		return time_expire;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public int getTrade_method() {
		return trade_method;
	}
	public int getTrade_platform() {
		return trade_platform;
	}
	public String getTime_end() {
		return time_end;
	}
	public String getTask_id() {
		return task_id;
	}
	
}
