/*
 * Extra push fields such as type, oid, ccid and sid, all kept as strings.
 */
package com.selvinia.cc.bean;

public class UmengPushExtraBean {
    public String realname;
    public String type;
    public String oid;
    public String ccid;
    public String orgname;
    public String sid;
}
