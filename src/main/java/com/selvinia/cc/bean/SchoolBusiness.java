/*
 * Record of names, bank_id, account, creation fields, an int status and an array of sch_ids
 * strings.
 */
package com.selvinia.cc.bean;

public class SchoolBusiness {
    public String name;
    public String cname;
    public String bus_no;
    public String bank_id;
    public String account;
    public String bankinout;
    public String _id;
    public String created_at;
    public String created_uid;
    public int status;
    public String[] sch_ids;
}
