package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Reply of the WeChat remark change.
 */
public class WebChatModifyRemarkResBean implements Serializable {
    private boolean success;
    private int code;
    private String time;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
