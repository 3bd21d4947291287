/*
 * Status response carrying meal settings: meal time types, switch type, a second authority type,
 * attendance days, meal days and a baocan time. Getters and setters store and return references as
 * given, so the attendance-days array is shared with callers. Meal days is a single String here,
 * while KaoQLeaveMealBean holds it as an array.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class KaoQQuthorityBean extends StatusBean {
	public List<KaoQMealTimeTypeBean> getMeal_time_types() {
		return meal_time_types;
	}
	public void setMeal_time_types(List<KaoQMealTimeTypeBean> meal_time_types) {
		this.meal_time_types = meal_time_types;
	}
	public int getSwitch_type() {
		return switch_type;
	}
	public void setSwitch_type(int switch_type) {
		this.switch_type = switch_type;
	}
	public int getAuthority_type2() {
		return authority_type2;
	}
	public void setAuthority_type2(int authority_type2) {
		this.authority_type2 = authority_type2;
	}
	public String[] getAttend_days() {
		return attend_days;
	}
	public void setAttend_days(String[] attend_days) {
		this.attend_days = attend_days;
	}
	public String getMeal_days() {
		return meal_days;
	}
	public void setMeal_days(String meal_days) {
		this.meal_days = meal_days;
	}
	public String getBaocan_time() {
		return baocan_time;
	}
	public void setBaocan_time(String baocan_time) {
		this.baocan_time = baocan_time;
	}
	private List<KaoQMealTimeTypeBean> meal_time_types;
	private int switch_type;
	private int authority_type2;
	private String[] attend_days;
	private String meal_days;
	private String baocan_time;
}
