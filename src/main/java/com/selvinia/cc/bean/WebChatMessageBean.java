package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A message sent to a parent's WeChat.
 */
public class WebChatMessageBean implements Serializable {
    private String token;
    private String student_ccid;
    private String content;

    public void setToken(String token) {
        this.token = token;
    }

    public void setStudent_ccid(String student_ccid) {
        this.student_ccid = student_ccid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
