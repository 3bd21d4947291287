/*
 * Public request fields for a bank channel call; ChannelId and ChannelJnlNo start with fixed
 * literals, while the others stay null or zero until set.
 */
package com.selvinia.cc.bean;

public class MsBank {
    public String ChannelId = "99045";
    public String ChannelJnlNo = "62169220180709006565085990450000";
    public String CifName;
    public String IdNo;
    public String TAcNo;
    public String MobilePhone;
    public String ChannelDate;
    //签约时必填字段
    public int IsAgreeProtocol;
    //签约,解约时 0：仅签约 2:代缴费撤销全部银行回撤
    public int IsSignFund;
}
