/*
 * Plain response holder with ChannelJnlNo, ExpiredTime, Status, a task id, and code plus message
 * text.
 */
package com.selvinia.cc.bean;

public class MsBankResult {
    /**
     *
     * 返回的响应码
     */
    public String ChannelJnlNo;
    public String ExpiredTime;
    public String Status;
    public String MessageTaskId;
    public String code;//状态码1，0
    public String message;//状态码中文
    public String msg;
}
