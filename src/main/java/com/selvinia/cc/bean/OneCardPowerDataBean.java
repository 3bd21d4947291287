/*
 * Paging counts plus a tradelist of OneCardPowerBean entries, shaped like OneCardWaterDataBean but
 * typed to a different entry class.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.OneCardPowerBean;

import java.util.List;

public class OneCardPowerDataBean {


    /**
     * total : 1
     * tradelist : [{"tp_trade_id":"18101415574250142030","trade_time":"2018-10-14 15:57:42","trade_type":"扣款类","trade_fund":"-20.00","account_fund":"1.78","trade_terminal":"翼支付"}]
     * totalpage : 1
     * pagesize : 15
     * pageindex : 1
     */

    public int total;
    public int totalpage;
    public int pagesize;
    public int pageindex;
    /**
     * The entry field is named tradelist here, not list as in the door page.
     */
    public List<OneCardPowerBean> tradelist;

}
