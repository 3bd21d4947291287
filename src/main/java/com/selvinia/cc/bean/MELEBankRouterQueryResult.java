/*
 * Routing query response: pay path, province, city and bank codes with their names, clearing bank
 * id and name, channel journal number, code and message.
 */
package com.selvinia.cc.bean;

public class MELEBankRouterQueryResult {
    public String PayPath;
    public String ProvinceCode;
    public String ProvinceName;
    public String CityCode;
    public String CityName;
    public String BankCode;
    public String BankName;
    public String PayeeClearBankId;
    public String PayeeClearBankName;
	public String ChannelJnlNo;
	public String code;
	public String message;
	
}
