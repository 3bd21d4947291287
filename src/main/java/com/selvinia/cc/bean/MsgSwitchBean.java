/*
 * Adds one int switch, msgcheck_switch, to what StatusBean carries.
 */
package com.selvinia.cc.bean;

public class MsgSwitchBean extends StatusBean {

    public int msgcheck_switch;//0是不开启，1是开启
}
