/*
 * StatusBean result carrying an ArrayList of SquareInfo posts with total, banner, admin and
 * several int count fields.
 */
package com.selvinia.cc.bean;

import java.util.ArrayList;

public class SquareListResultBean extends StatusBean {
    public int follow_count;
    public int be_saved_count;
    public int be_liked_count;
    public int be_shared_count;
    public ArrayList<SquareInfo> list;
    public int total;
    public String banner;
    public int admin;
    public int publish_count;
}
