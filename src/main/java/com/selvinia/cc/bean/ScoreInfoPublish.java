/*
 * Smaller score record carrying only ccid, score and reviews, all as strings.
 */
package com.selvinia.cc.bean;

public class ScoreInfoPublish {
    public String ccid;
    public String score;
    public String reviews;
}
