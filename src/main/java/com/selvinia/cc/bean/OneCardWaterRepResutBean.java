/*
 * Envelope with sign, an int state, msg, and data of type OneCardWaterDataBean; the entries are
 * reached as data.tradelist.
 */
package com.selvinia.cc.bean;

public class OneCardWaterRepResutBean {


    /**
     * sign : ec18ddf6227a591245c2520b8f18fbd6
     * state : 1
     * data : {"total":2,"tradelist":[{"tp_trade_id":"18101517132124611813","trade_time":"2018-10-15 17:13:20","trade_type":"充值银行卡-建设银行-1045","trade_fund":"10.00","account_fund":"69.21","trade_terminal":"翼支付"},{"tp_trade_id":"18101417001415428136","trade_time":"2018-10-14 17:00:14","trade_type":"充值银行卡-建设银行-1045","trade_fund":"20.00","account_fund":"59.21","trade_terminal":"翼支付"}],"totalpage":1,"pagesize":15,"pageindex":1}
     * msg :
     */

    public String sign;
    public int state;
    /**
     * A null data means there is no page, so data.tradelist must not be read without checking it
     * first.
     */
    public OneCardWaterDataBean data;
    public String msg;


}
