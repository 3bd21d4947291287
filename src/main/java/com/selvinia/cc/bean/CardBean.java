/*
 * Stores one saved bank card as a LitePal model that is Serializable, with card number, bank code
 * and name, holder name, phone, protocol id and a usage flag. All members are plain accessors with
 * no checks or masking, so the card number is kept and returned exactly as set.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class CardBean extends DataSupport implements Serializable {
    private String customcardno;//卡号
    private String bankcode;//银行代码
    private String bankname;//银行名称
    private String customname;//卡名称
    private String customphone;
    private String protocolid;

    public String getProtocolid() {
        return protocolid;
    }

    public void setProtocolid(String protocolid) {
        this.protocolid = protocolid;
    }

    public String getCustomphone() {
        return customphone;
    }

    public void setCustomphone(String customphone) {
        this.customphone = customphone;
    }

    public String getCustomcardno() {
        return customcardno;
    }

    public void setCustomcardno(String customcardno) {
        this.customcardno = customcardno;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    /**
     * Declared among the accessors; as an int it reads 0 until setIsused is called.
     */
    private int isused;

    public String getCustomname() {
        return customname;
    }

    public void setCustomname(String customname) {
        this.customname = customname;
    }

    public int getIsused() {
        return isused;
    }

    public void setIsused(int isused) {
        this.isused = isused;
    }

}
