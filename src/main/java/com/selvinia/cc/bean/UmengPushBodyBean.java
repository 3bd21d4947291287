/*
 * Push notification body fields, with the play values and after_open held as strings, not
 * booleans.
 */
package com.selvinia.cc.bean;

public class UmengPushBodyBean {
    public String text;
    public String ticker;
    public String play_vibrate;
    public String play_lights;
    public String play_sound;
    public String after_open;
    public String title;
}
