package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Query of the WeChat accounts bound to a phone.
 */
public class WebChatServiceQueryBindBean implements Serializable {
    private String deviceId;
    private String mobile;
    private String mobileOpenId;
    private String openId;
    private String name;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileOpenId(String mobileOpenId) {
        this.mobileOpenId = mobileOpenId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
