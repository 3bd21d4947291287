package com.selvinia.cc.bean;

/* "status": 1,
	  "is_open": 0 */
public class OneCardDataBean {


    /**
     * status : 1
     * is_open : 0
     */
    /**是否绑卡*/
   public int status;
/**是否开通圈存*/
   public int is_open;

}
