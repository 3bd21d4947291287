package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A WeChat account bound to this phone.
 */
public class WebChatUserBean implements Serializable {
    private String openId;
    private String mobileOpenId;
    private String deviceId;
    private String mobile;
    private String nickname;
    private String username;
    private String avatarUrl;
    private String createTime;
    private boolean subscribe;

    public String getOpenId() {
        return openId;
    }

    public String getMobileOpenId() {
        return mobileOpenId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isSubscribe() {
        return subscribe;
    }
}
