/*
 * Base response holding an int code and a msg, which several result types in this package extend.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class CodeBean implements Serializable {
    public int code;
    public String msg;

}
