/*
 * Pairs a ccids string with a contact count; both fields are set directly.
 */
package com.selvinia.cc.bean;

/**
 * 通讯录Holder
 */
public class ContactHolder {

	public String strCcids;

	public int contactNumber;
}
