/*
 * Push message envelope: msg_id, display_type and random_min strings, plus body and extra beans.
 */
package com.selvinia.cc.bean;

public class UmengPushContentBean {
    public String msg_id;
    public String display_type;
    public String random_min;

    public UmengPushBodyBean body;
    public UmengPushExtraBean extra;
}
