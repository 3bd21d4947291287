/*
 * Holds one order entry of a payment query result as seven String fields, each with a get/set
 * pair. The same seven names also appear directly on BjnsPayResBean, so an entry and the top-level
 * response can be copied field by field without any conversion. TranAmt stays text, so a value
 * such as "100" must be parsed before it can be summed.
 */
package com.selvinia.cc.bean;

public class BjnsPayResOrderBean {
    private String SettDate;
    private String MercCode;
    private String TranAmt;
    private String TermSsn;
    private String AcqSsn;
    private String CompFlag;
    private String OrderNo;

    public String getSettDate() {
        return SettDate;
    }

    /**
     * The parameter settDate differs in case from the field SettDate, so the unqualified
     * assignment reaches the field.
     */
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
}
