/*
 * Per-contact settings record holding a ccid, two int flags and a list of KaoQMealTimeTypeBean
 * entries. Its getters and setters store and return values unchanged.
 */
package com.selvinia.cc.bean;

import java.util.List;

/**
 * 联系人考勤设置实体类
 */
public class KaoQContactInfo {

    private String ccid;
    private int hui_meal_type;//允许使用回餐提醒
    private int meal_type;//允许使用就餐提醒
    private List<KaoQMealTimeTypeBean> meal_time_types;

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public int getHui_meal_type() {
        return hui_meal_type;
    }

    public void setHui_meal_type(int hui_meal_type) {
        this.hui_meal_type = hui_meal_type;
    }

    public int getMeal_type() {
        return meal_type;
    }

    public void setMeal_type(int meal_type) {
        this.meal_type = meal_type;
    }

    public List<KaoQMealTimeTypeBean> getMeal_time_types() {
        return meal_time_types;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up through
     * getMeal_time_types.
     */
    public void setMeal_time_types(List<KaoQMealTimeTypeBean> meal_time_types) {
        this.meal_time_types = meal_time_types;
    }
}
