/*
 * Page of door entry records: public ints total, totalpage, pagesize and pageindex describe the
 * paging, and list holds the OneCardDoorBean entries of that page.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.OneCardDoorBean;

import java.util.List;

public class OneCardDoorDataData {


    /**
     * total : 12
     * list : [{"start_time":"19:42:00","end_time":"19:42:00","door_name":"17级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-23","swipe_time":"20:00:00"},{"start_time":"14:50:00","end_time":"20:00:00","door_name":"17级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-22","swipe_time":"2358"},{"start_time":"09:10:00","end_time":"13:00:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-21","swipe_time":"09:10:30"},{"start_time":"09:15:00","end_time":"13:00:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-20","swipe_time":"09:15:30"},{"start_time":"09:30:00","end_time":"11:50:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-19","swipe_time":"09:30:23"},{"start_time":"13:10:00","end_time":"13:00:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-19","swipe_time":"09:30:23"},{"start_time":"09:25:00","end_time":"10:40:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-18","swipe_time":"09:25:35"},{"start_time":"16:50:00","end_time":"18:35:00","door_name":"17级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-17","swipe_time":"09:25:35"},{"start_time":"09:50:00","end_time":"11:45:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-18","swipe_time":"09:18:48"},{"start_time":"09:40:00","end_time":"13:00:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-17","swipe_time":"09:17:50"},{"start_time":"13:10:00","end_time":"13:00:00","door_name":"16级会计101八里6012","swipe_flag":0,"swipe_date":"2018-04-17","swipe_time":"09:17:50"},{"start_time":"09:30:00","end_time":"11:40:00","door_name":"16级会计101八里6012","swipe_flag":0,"swipe_date":"2018-04-16","swipe_time":"09:32:20"}]
     * totalpage : 1
     * pagesize : 9999
     * pageindex : 1
     */

    public int total;
    /**
     * totalpage arrives as a value and is not computed here; with the sample's values, 12 records
     * at a page size of 9999 fit on a single page, giving 1.
     */
    public int totalpage;
    /**
     * A page size large enough to hold every record effectively returns the whole set in one
     * response.
     */
    public int pagesize;
    /**
     * In the sample, pageindex 1 goes with the only page, so numbering there starts at 1.
     */
    public int pageindex;
    /**
     * Stays null if the response carries no list, and nothing here checks that its length matches
     * total.
     */
    public List<OneCardDoorBean> list;




}
