/*
 * Payment status query by settlement number and original journal number.
 */
package com.selvinia.cc.bean;

public class MEPayStatusQueryBean {
	public String SttlNo;		//结算编号
	public String OrgChannelJnlNo;	//内部交易流水号
}
