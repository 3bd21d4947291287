package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Balance reply of the bank account.
 */
public class BankBalanceBean implements Serializable {
    private boolean succress;
    private String message;
    private String msgCode;
    private String respCode;
    private String acFreeBal;
    private String freezeAmount;
    private String usableAmount;
    private String onlineCheckResult;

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

    public String getAcFreeBal() {
        return acFreeBal;
    }

    public void setAcFreeBal(String acFreeBal) {
        this.acFreeBal = acFreeBal;
    }

    public void setFreezeAmount(String freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public void setUsableAmount(String usableAmount) {
        this.usableAmount = usableAmount;
    }

    public void setOnlineCheckResult(String onlineCheckResult) {
        this.onlineCheckResult = onlineCheckResult;
    }
}
