/*
 * Response envelope for door records: sign, an int state, a msg string, and data of type
 * OneCardDoorDataData holding the page itself. It has the same sign, state, data and msg shape as
 * the power and water envelopes, but no common base class.
 */
package com.selvinia.cc.bean;

public class OneCardDoorRepResultBean {


    /**
     * sign : ba711db02bebc23bb6074fe89e8ec0de
     * state : 1
     * data : {"total":12,"list":[{"start_time":"19:42:00","end_time":"19:42:00","door_name":"17级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-23","swipe_time":"20:00:00"},{"start_time":"14:50:00","end_time":"20:00:00","door_name":"17级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-22","swipe_time":"2358"},{"start_time":"09:10:00","end_time":"13:00:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-21","swipe_time":"09:10:30"},{"start_time":"09:15:00","end_time":"13:00:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-20","swipe_time":"09:15:30"},{"start_time":"09:30:00","end_time":"11:50:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-19","swipe_time":"09:30:23"},{"start_time":"13:10:00","end_time":"13:00:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-19","swipe_time":"09:30:23"},{"start_time":"09:25:00","end_time":"10:40:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-18","swipe_time":"09:25:35"},{"start_time":"16:50:00","end_time":"18:35:00","door_name":"17级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-17","swipe_time":"09:25:35"},{"start_time":"09:50:00","end_time":"11:45:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-18","swipe_time":"09:18:48"},{"start_time":"09:40:00","end_time":"13:00:00","door_name":"16级会计101八里6012","swipe_flag":1,"swipe_date":"2018-04-17","swipe_time":"09:17:50"},{"start_time":"13:10:00","end_time":"13:00:00","door_name":"16级会计101八里6012","swipe_flag":0,"swipe_date":"2018-04-17","swipe_time":"09:17:50"},{"start_time":"09:30:00","end_time":"11:40:00","door_name":"16级会计101八里6012","swipe_flag":0,"swipe_date":"2018-04-16","swipe_time":"09:32:20"}],"totalpage":1,"pagesize":9999,"pageindex":1}
     * msg :
     */
    public String sign;
    /**
     * In the sample, a state of 1 comes with a filled data object and an empty msg.
     */
    public int state;
    /**
     * The records sit at data.list, so reading them when data is null throws a
     * NullPointerException.
     */
    public OneCardDoorDataData data;
    /**
     * An empty msg is what the sample shows alongside a filled data object.
     */
    public String msg;


}
