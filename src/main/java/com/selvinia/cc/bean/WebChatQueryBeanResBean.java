package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Reply of a WeChat binding query; data maps each key to its value.
 */
public class WebChatQueryBeanResBean implements Serializable {
    private boolean success;
    private int code;
    private String time;
    private Map data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }
}
