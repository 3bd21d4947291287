/*
 * Adds an int total and a List of ResourcesBean to StatusBean; total is set apart from the list.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class ResourcesListResultBean  extends StatusBean{
	
	public int total;
	public List<ResourcesBean> list;	
}
