package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A bank reply: its success flag, message and codes.
 */
public class BankResponeBean implements Serializable {
    private boolean succress;
    private String message;
    private String msgCode;
    private String respCode;

    public boolean isSuccress() {
        return succress;
    }

    public void setSuccress(boolean succress) {
        this.succress = succress;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }
}
