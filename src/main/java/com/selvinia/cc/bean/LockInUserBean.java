package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A pupil's line of a clock-in task.
 */
public class LockInUserBean implements Serializable {
    private int ccid;
    private String name;
    private String username;
    private String log_id;
    private String review;
    private String score;
    private int status;
    private String hour;
    private String pubtime;
    private int clockin_num;
    private int unclockin_num;
    private String clockin_rate;

    public int getCcid() {
        return ccid;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getLog_id() {
        return log_id;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHour() {
        return hour;
    }

    public String getPubtime() {
        return pubtime;
    }

    public int getClockin_num() {
        return clockin_num;
    }

    public int getUnclockin_num() {
        return unclockin_num;
    }

    public String getClockin_rate() {
        return clockin_rate;
    }
}
