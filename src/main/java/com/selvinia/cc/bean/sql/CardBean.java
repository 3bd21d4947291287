/*
 * Holds one bank card as a LitePal row that is also Serializable: bank code and name, holder name,
 * phone, card number, a protocol id and an in-use flag. Every field is private and unannotated, so
 * each is a candidate column. Each accessor only reads or writes its own field.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class CardBean extends LitePalSupport implements Serializable {

    private String bankcode;
    private String bankname; //银行名称
    private String customname;
    private int isused;

    public String getProtocolid() {
        return protocolid;
    }

    public void setProtocolid(String protocolid) {
        this.protocolid = protocolid;
    }

    /**
     * Declared after its accessors; Java member order has no effect, so it maps and behaves like
     * the other fields.
     */
    private String protocolid;

    private String customphone;

    private String customcardno;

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
