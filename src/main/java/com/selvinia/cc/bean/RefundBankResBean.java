/*
 * Serializable set of four strings, tim, msg, code and hdlSeqNo, with no accessors.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class RefundBankResBean implements Serializable {

    public String tim;
    public String msg;
    public String code;
    public String hdlSeqNo;
}
