/*
 * Paging counts with a tradelist of OneCardWaterBean entries.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.OneCardWaterBean;

import java.util.List;

public class OneCardWaterDataBean {


    /**
     * total : 2
     * tradelist : [{"tp_trade_id":"18101517132124611813","trade_time":"2018-10-15 17:13:20","trade_type":"充值银行卡-建设银行-1045","trade_fund":"10.00","account_fund":"69.21","trade_terminal":"翼支付"},{"tp_trade_id":"18101417001415428136","trade_time":"2018-10-14 17:00:14","trade_type":"充值银行卡-建设银行-1045","trade_fund":"20.00","account_fund":"59.21","trade_terminal":"翼支付"}]
     * totalpage : 1
     * pagesize : 15
     * pageindex : 1
     */

    public int total;
    /**
     * Supplied rather than computed from total and pagesize; in the sample, 2 entries at a page
     * size of 15 make one page.
     */
    public int totalpage;
    public int pagesize;
    public int pageindex;
    public List<OneCardWaterBean> tradelist;


}
