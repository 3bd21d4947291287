/*
 * Serializable score record with ccid, score, c_score, reviews, realname and faceimg, all kept as
 * strings.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class ScoreStudentBean implements Serializable {
    public String ccid;
    public String score;
    public String c_score;
    public String reviews;
    public String realname;
    public String faceimg;
}
