/*
 * Serializable CodeBean result carrying one PlainBaseBean in the capitalised Plain field.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class ThirdSignSendSmsPlainBean extends CodeBean implements Serializable {
    public PlainBaseBean Plain;
}
