/*
 * Envelope with sign, an int state, msg, and data of type OneCardPowerDataBean; the entries are
 * reached as data.tradelist.
 */
package com.selvinia.cc.bean;

public class OneCardPowerRepResutBean {


    /**
     * sign : fa99ceb7dcc058e69ddf7cf696d54d15
     * state : 1
     * data : {"total":1,"tradelist":[{"tp_trade_id":"18101415574250142030","trade_time":"2018-10-14 15:57:42","trade_type":"扣款类","trade_fund":"-20.00","account_fund":"1.78","trade_terminal":"翼支付"}],"totalpage":1,"pagesize":15,"pageindex":1}
     * msg :
     */

    public String sign;
    public int state;
    public OneCardPowerDataBean data;
    public String msg;



}
