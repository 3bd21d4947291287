/*
 * Pairs one oid string with a list of integer ccids.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class DataOidccidBean {
	public String oid;
	public List<Integer> ccids;
}
