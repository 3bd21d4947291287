/*
 * Extends the bank response type with two String fields, FildName and FildDesp, each with a plain
 * get/set pair.
 */
package com.selvinia.cc.bean;

public class BnsKhcxBean extends  BankResponeBean {

    private String FildName;
    private String FildDesp;

    public String getFildName() {
        return FildName;
    }

    public void setFildName(String fildName) {
        FildName = fildName;
    }

    public String getFildDesp() {
        return FildDesp;
    }

    public void setFildDesp(String fildDesp) {
        FildDesp = fildDesp;
    }
}
