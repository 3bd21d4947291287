package com.selvinia.cc.bean;

public class UniformMsOrderInFormProdBean {
	public String	prodId;//	String	非必填（长度20）商品编码	prod_id
	public String	prodName;//	String	必填（长度50） 商品名称	prod_name	前台平台显示  string
	/**
	 * Count and amount are carried as strings though the notes mark them as doubles; format them
	 * as text before setting.
	 */
	public String	prodCount;//	String	必填(最长 16)  数量	prod_count	前台平台显示 double
	public String	prodAmt;//	String	必填(最长 14)  数量	prod_amt	前台平台显示 double
	public String	agtContractId;//	String	非必填(最长 50) 结算协议编号	agt_cont_id	用于融易购平台对账结算（唯一） string
	public String inateMeroChannelSerialNo;//	String	非必填(最长44)  合作商流水号	inate_mero_channel_serial_no	用于融易购平台对账结算（唯一）  string
}
