/*
 * Holds one person's score, c_score, reviews and realname, keyed by ccid, all as strings.
 */
package com.selvinia.cc.bean;

public class ScoreInfo {
    public String ccid;
    public String score;
    public String c_score;
    public String reviews;
    public String realname;
}
