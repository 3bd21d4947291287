package com.selvinia.cc.bean;

/**
 * Same envelope layout as the other one-card responses, but data carries OneCardTradeDataBean with
 * its paged trade list.
 */
public class OneCardTradeRepResutBean {


    /**
     * sign : 779417f0a006b303bde96b29c0c65bc6
     * state : 1
     * data : {"total":10,"tradelist":[{"balance":"0.02","terminal":"认证","order_time":"2018-05-08 10:11:23","time":"05-08 10:11"},{"balance":"0.02","terminal":"0104-2","order_time":"2018-05-08 10:08:57","time":"05-08 10:08"},{"balance":"0.02","terminal":"认证","order_time":"2018-05-07 09:46:25","time":"05-07 09:46"},{"balance":"0.02","terminal":"0104-2","order_time":"2018-05-07 09:29:53","time":"05-07 09:29"},{"balance":"0.02","terminal":"认证","order_time":"2018-05-07 09:18:46","time":"05-07 09:18"},{"balance":"0.02","terminal":"充值银行卡-建设银行-1045","order_time":"2018-05-07 09:15:54","time":"05-07 09:15"},{"balance":"0.02","terminal":"认证","order_time":"2018-05-07 08:26:47","time":"05-07 08:26"},{"balance":"0.02","terminal":"认证","order_time":"2018-05-07 08:26:35","time":"05-07 08:26"},{"balance":"0.02","terminal":"4609","order_time":"2018-05-06 09:45:59","time":"05-06 09:45"},{"balance":"0.02","terminal":"认证","order_time":"2018-05-03 16:23:11","time":"05-03 16:23"}],"totalpage":1,"pagesize":9999,"pageindex":1}
     * msg :
     */

    public String sign;
    public int state;
    public OneCardTradeDataBean data;
    public String msg;


}
