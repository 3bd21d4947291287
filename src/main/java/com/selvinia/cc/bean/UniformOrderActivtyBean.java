/*
 * Serializable activity record: int status and pay type, a string id, and start and end times kept
 * as longs.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class UniformOrderActivtyBean implements Serializable{
	public int status ;// 状态1未开始2进行中3已结束
	public int bankpay_type ;// 银行卡顺智信支付类型1代付，2代收，0没有开通
	public String _id;
	public long start_time ;
	public long end_time;
}
