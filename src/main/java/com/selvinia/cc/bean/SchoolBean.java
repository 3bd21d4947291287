/*
 * Holds three integers: a user type, a school id and a school count.
 */
package com.selvinia.cc.bean;

public class SchoolBean {
    public int user_type;
    public int sch_id;
    public int sch_nums;
}
