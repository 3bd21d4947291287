package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * One electricity record of the one-card; amounts are fen as text.
 */
public class OneCardPowerBean extends LitePalSupport implements Serializable {
    private String ccid;
    private String username;
    private String roomid;
    private String personcnt;
    private String powertotal;
    private String amount;
    private String amounttotal;
    private String tradetime;
    private String merchantname;
    private String merchantid;

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getPersoncnt() {
        return personcnt;
    }

    public void setPersoncnt(String personcnt) {
        this.personcnt = personcnt;
    }

    public String getPowertotal() {
        return powertotal;
    }

    public void setPowertotal(String powertotal) {
        this.powertotal = powertotal;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmounttotal() {
        return amounttotal;
    }

    public void setAmounttotal(String amounttotal) {
        this.amounttotal = amounttotal;
    }

    public String getTradetime() {
        return tradetime;
    }

    public void setTradetime(String tradetime) {
        this.tradetime = tradetime;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }
}
