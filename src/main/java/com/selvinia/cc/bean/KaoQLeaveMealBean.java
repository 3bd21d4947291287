/*
 * Extends the leave record with meal-booking data: meal time types, name, ccid, attendance and
 * meal time windows, and meal days. Three static factories each build a fresh instance and copy a
 * chosen subset of fields from a source bean, giving a trimmed copy for a leave or a meal
 * submission. The copies are shallow: setters store the references they are given, so the meal
 * time type list is shared with the source, not duplicated.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

public class KaoQLeaveMealBean extends KaoQLeaveBean implements Serializable {
	
	/**
	 * Copies only the five visit and medical fields of a plain leave bean. A null source yields an
	 * empty instance rather than null.
	 */
	public static KaoQLeaveMealBean toInfo(KaoQLeaveBean bean){
		
		KaoQLeaveMealBean info =new KaoQLeaveMealBean();
		if(bean!=null){
			info.setContent(bean.getContent());
			info.setHospital(bean.getHospital());
			info.setVisit_time(bean.getVisit_time());
			info.setSymptomss(bean.getSymptomss());
			info.setMedical_results(bean.getMedical_results());
		}
		return info;
		
	}
	/**
	 * Copies the same fields as toInfo plus leave type, leave time types, ccid and name, and
	 * leaves the meal fields null. A null source still gives an empty instance.
	 */
	public static KaoQLeaveMealBean toInfoLeave(KaoQLeaveMealBean bean){
		
		KaoQLeaveMealBean info =new KaoQLeaveMealBean();
		if(bean!=null){
			info.setContent(bean.getContent());
			info.setHospital(bean.getHospital());
			info.setVisit_time(bean.getVisit_time());
			info.setSymptomss(bean.getSymptomss());
			info.setMedical_results(bean.getMedical_results());
			info.setLeave_type(bean.getLeave_type());
			info.setLeave_time_types(bean.getLeave_time_types());
			info.setCcid(bean.getCcid());
			info.setName(bean.getName());
		}
		return info;
		
	}
	/**
	 * Copies only meal time types, ccid and name. The source must be non-null, because this
	 * factory has no null check like the two above.
	 */
	public static KaoQLeaveMealBean toInfoMeal(KaoQLeaveMealBean bean){
		
		KaoQLeaveMealBean info =new KaoQLeaveMealBean();
		info.setMeal_time_types(bean.getMeal_time_types());
		info.setCcid(bean.getCcid());
		info.setName(bean.getName());
		return info;
		
	}
	

	private List<KaoQMealTimeTypeBean> meal_time_types;
	private String name;
	private String ccid;
	
	public List<KaoQMealTimeTypeBean> getMeal_time_types() {
		return meal_time_types;
	}
	public void setMeal_time_types(List<KaoQMealTimeTypeBean> meal_time_types) {
		this.meal_time_types = meal_time_types;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getCcid() {
		return ccid;
	}
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}
	
	private String attend_start_time;
	private String attend_end_time;
	private String meal_start_time;
	private String meal_end_time;
	public String getAttend_start_time() {
		return attend_start_time;
	}
	public void setAttend_start_time(String attend_start_time) {
		this.attend_start_time = attend_start_time;
	}
	public String getAttend_end_time() {
		return attend_end_time;
	}
	public void setAttend_end_time(String attend_end_time) {
		this.attend_end_time = attend_end_time;
	}
	public String getMeal_start_time() {
		return meal_start_time;
	}
	public void setMeal_start_time(String meal_start_time) {
		this.meal_start_time = meal_start_time;
	}
	public String getMeal_end_time() {
		return meal_end_time;
	}
	public void setMeal_end_time(String meal_end_time) {
		this.meal_end_time = meal_end_time;
	}
	
	private String[] meal_days;

	public String[] getMeal_days() {
		return meal_days;
	}
}
