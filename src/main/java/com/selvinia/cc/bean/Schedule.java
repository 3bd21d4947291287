/*
 * Serializable schedule entry holding week, place and ids, with start and end lines kept both as
 * int and as text.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class Schedule implements Serializable {
    public int week;
    public String _id;
    public String week_txt;
    public String sid;
    public String place;
    public String time_start_line_txt;
    public int time_start_line;
    public int time_end_line;
    public String time_end_line_txt;
    public int topoid;
}
