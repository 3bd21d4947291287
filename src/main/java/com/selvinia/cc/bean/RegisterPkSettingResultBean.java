/*
 * Wraps one RegisterPkSettingBean, item, on top of the fields of StatusBean.
 */
package com.selvinia.cc.bean;

public class RegisterPkSettingResultBean extends StatusBean  {

	public RegisterPkSettingBean item;
}
