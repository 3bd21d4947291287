/*
 * Status response with a total and a list of per-member media groups.
 */
package com.selvinia.cc.bean;

import java.util.ArrayList;

public class CompaignMediaBeanAllListResult  extends  StatusBean  {

	public int total;
	public ArrayList<CompaignMediaBeanAllList> list;
}
