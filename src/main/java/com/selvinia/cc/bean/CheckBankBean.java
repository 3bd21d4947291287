/*
 * Adds a settings id and three String reply fields, RespCode, MsgCode and SmsCode, to the
 * inherited code and msg. A reply thus carries two separate result codes: the int code and the
 * String RespCode. Nothing here keeps the two consistent.
 */
package com.selvinia.cc.bean;

public class CheckBankBean extends CodeBean {

    private String cusSettingNewId;

    private String RespCode;
    private String MsgCode;
    private String SmsCode;

    public String getRespCode() {
        return RespCode;
    }

    /**
     * The parameter respCode differs in case from the field RespCode, so the bare assignment
     * writes the field.
     */
    public void setRespCode(String respCode) {
        RespCode = respCode;
    }

    public String getMsgCode() {
        return MsgCode;
    }

    public void setMsgCode(String msgCode) {
        MsgCode = msgCode;
    }

    public String getSmsCode() {
        return SmsCode;
    }

    public void setSmsCode(String smsCode) {
        SmsCode = smsCode;
    }


    public String getCusSettingNewId() {
        return cusSettingNewId;
    }

    public void setCusSettingNewId(String cusSettingNewId) {
        this.cusSettingNewId = cusSettingNewId;
    }
}
