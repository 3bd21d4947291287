package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Reply of the WeChat unbinding request.
 */
public class WebChatUnBindBean implements Serializable {
    private boolean success;
    private UnBindData data;

    public boolean isSuccess() {
        return success;
    }

    public UnBindData getData() {
        return data;
    }

    public static class UnBindData implements Serializable {
        private boolean deleted;
        private String errmsg;

        public boolean isDeleted() {
            return deleted;
        }

        public String getErrmsg() {
            return errmsg;
        }
    }
}
