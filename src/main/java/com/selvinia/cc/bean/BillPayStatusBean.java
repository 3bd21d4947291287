package com.selvinia.cc.bean;

import java.io.Serializable;

public class  BillPayStatusBean implements Serializable {
	public String _id;
	public String bill_id;
	public String month ;//账单日期
	public String subject ;//账单标题
	/**
	 * ccid is a String while oid and sch_id are ints, so comparisons across these ids need a
	 * conversion.
	 */
	public String ccid ;//家长会员ID
	public int oid ;//学生ID
	public int sch_id ;//学校ID
	public String order_id ;//本次收费订单ID
	public BillPayStatusUserInfoBean user_info ;
	public int amount;//缴费金额
	public int status;//订单状态
	public long paid_at;//订单支付时间

}
