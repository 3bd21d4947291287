/*
 * Holds a single BnsKhcxBean in the public field named Plain.
 */
package com.selvinia.cc.bean;

public class BnsKhcxResultBean {
    public BnsKhcxBean Plain;
}
