/*
 * Public-field record of a work title with owner ids and long timestamps.
 */
package com.selvinia.cc.bean;

public class CompaignWorkTitle {

    public String _id;

    public String ccid;

    public String oid;

    public long creat_at;

    public long modify_at;

    public String title;

    public String topoid;

    public String sid;


}
