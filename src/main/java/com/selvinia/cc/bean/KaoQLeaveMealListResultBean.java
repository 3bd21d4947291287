/*
 * Status response with a list of leave and meal records, a submit status, the meal and leave
 * submit times, and per-type leave and meal counts.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class KaoQLeaveMealListResultBean extends StatusBean {
	public List<KaoQLeaveMealBean> list;
	public int submit_status;
	public String meal_submit_time;
	public String leave_submit_time;
	public int leave_type1_count;
	public int leave_type2_count;
	public int meal_type1_count;
	public int meal_type2_count;
	public int meal_type3_count;
	public int meal_type4_count;
}
