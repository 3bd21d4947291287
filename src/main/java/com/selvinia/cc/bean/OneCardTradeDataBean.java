package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.OneCardTradeBean;

import java.util.List;

/**
 * In the sample, total 10 with pagesize 9999 gives a single page. Each time value is a shorter
 * form of its order_time, month-day plus hour and minute, and balance is text.
 */
public class OneCardTradeDataBean {


    /**
     * total : 10
     * tradelist : [{"balance":"0.02","terminal":"认证","order_time":"2018-05-08 10:11:23","time":"05-08 10:11"},{"balance":"0.02","terminal":"0104-2","order_time":"2018-05-08 10:08:57","time":"05-08 10:08"},{"balance":"0.02","terminal":"认证","order_time":"2018-05-07 09:46:25","time":"05-07 09:46"},{"balance":"0.02","terminal":"0104-2","order_time":"2018-05-07 09:29:53","time":"05-07 09:29"},{"balance":"0.02","terminal":"认证","order_time":"2018-05-07 09:18:46","time":"05-07 09:18"},{"balance":"0.02","terminal":"充值银行卡-建设银行-1045","order_time":"2018-05-07 09:15:54","time":"05-07 09:15"},{"balance":"0.02","terminal":"认证","order_time":"2018-05-07 08:26:47","time":"05-07 08:26"},{"balance":"0.02","terminal":"认证","order_time":"2018-05-07 08:26:35","time":"05-07 08:26"},{"balance":"0.02","terminal":"4609","order_time":"2018-05-06 09:45:59","time":"05-06 09:45"},{"balance":"0.02","terminal":"认证","order_time":"2018-05-03 16:23:11","time":"05-03 16:23"}]
     * totalpage : 1
     * pagesize : 9999
     * pageindex : 1
     */

    public int total;
    public int totalpage;
    public int pagesize;
    public int pageindex;
    public List<OneCardTradeBean> tradelist;

}
