package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A bank reply: its success flag, message and codes.
 */
public class BankResponeBean implements Serializable {
    private boolean succress;
    private String Message;
    private String MsgCode;
    private String RespCode;

    public boolean isSuccress() {
        return succress;
    }

    public void setSuccress(boolean succress) {
        this.succress = succress;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMsgCode() {
        return MsgCode;
    }

    public void setMsgCode(String msgCode) {
        MsgCode = msgCode;
    }

    public String getRespCode() {
        return RespCode;
    }

    public void setRespCode(String respCode) {
        RespCode = respCode;
    }
}
