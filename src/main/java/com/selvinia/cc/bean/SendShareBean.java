/*
 * Pairs an int status with a Gson JsonObject left unparsed in share.
 */
package com.selvinia.cc.bean;

import com.google.gson.JsonObject;

public class SendShareBean {
    public int status;
    public JsonObject share;
}
