package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Reply of the WeChat token request.
 */
public class WebChatTokenResBean implements Serializable {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
