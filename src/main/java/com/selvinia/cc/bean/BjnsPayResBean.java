/*
 * Holds a payment query response. It carries the response code and message, a set of transaction
 * fields held directly on the object, and a list of per-order entries. Each BjnsPayResOrderBean
 * entry repeats seven of these same fields, SettDate through OrderNo. Every value, TranAmt
 * included, is a String, so amounts travel as text and any arithmetic needs parsing first. getList
 * returns the stored List reference itself.
 */
package com.selvinia.cc.bean;

import java.util.List;

// 手机订单查询
public class BjnsPayResBean {

    private String RespCode;
    private String RespMsg;
    private String MsgCode;
    private String SettDate;
    private String MercCode;
    private String TranAmt;
    private String TermSsn;
    private String AcqSsn;
    private String CompFlag;
    private String OrderNo;
    private List<BjnsPayResOrderBean> list;


    public String getRespCode() {
        return RespCode;
    }

    /**
     * The parameter is spelled respCode while the field is RespCode, so the bare assignment writes
     * the field without needing this. The other setters rely on the same case difference.
     */
    public void setRespCode(String respCode) {
        RespCode = respCode;
    }

    public String getRespMsg() {
        return RespMsg;
    }

    public void setRespMsg(String respMsg) {
        RespMsg = respMsg;
    }

    public String getMsgCode() {
        return MsgCode;
    }

    public void setMsgCode(String msgCode) {
        MsgCode = msgCode;
    }

    public String getSettDate() {
        return SettDate;
    }

    public void setSettDate(String settDate) {
        SettDate = settDate;
    }

    public String getMercCode() {
        return MercCode;
    }

    public void setMercCode(String mercCode) {
        MercCode = mercCode;
    }

    public String getTranAmt() {
        return TranAmt;
    }

    public void setTranAmt(String tranAmt) {
        TranAmt = tranAmt;
    }

    public String getTermSsn() {
        return TermSsn;
    }

    public void setTermSsn(String termSsn) {
        TermSsn = termSsn;
    }

    public String getAcqSsn() {
        return AcqSsn;
    }

    public void setAcqSsn(String acqSsn) {
        AcqSsn = acqSsn;
    }

    public String getCompFlag() {
        return CompFlag;
    }

    public void setCompFlag(String compFlag) {
        CompFlag = compFlag;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public List<BjnsPayResOrderBean> getList() {
        return list;
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes the caller makes to that
     * list appear here.
     */
    public void setList(List<BjnsPayResOrderBean> list) {
        this.list = list;
    }
}
