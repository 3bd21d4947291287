/*
 * Mutable record of a payment response held in private string fields, each reached through a
 * getter and setter pair that stores and returns values unchanged.
 */
package com.selvinia.cc.bean;

public class TjPayResBean{
    /**
     * code is a String here, so compare it with equals, not ==.
     */
    private String code;
    private String msg;
    private String payFlowId;
    private String rtnStatus;
    /**
     * The amount is kept as text, not a number, so callers must parse it and handle a null or
     * malformed value themselves.
     */
    private String paymentAmount;
    /**
     * transTime is likewise raw text with no parsing or format check here.
     */
    private String transTime;
    private String resErrMsg;
    private String op_name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPayFlowId() {
        return payFlowId;
    }

    public void setPayFlowId(String payFlowId) {
        this.payFlowId = payFlowId;
    }

    public String getRtnStatus() {
        return rtnStatus;
    }

    public void setRtnStatus(String rtnStatus) {
        this.rtnStatus = rtnStatus;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getResErrMsg() {
        return resErrMsg;
    }

    public void setResErrMsg(String resErrMsg) {
        this.resErrMsg = resErrMsg;
    }

    public String getOp_name() {
        return op_name;
    }

    public void setOp_name(String op_name) {
        this.op_name = op_name;
    }
}
