package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A meal request with its days, times and meal kinds.
 */
public class KaoQMealBean implements Serializable {
    private String id;
    public int status;
    public String message;
    private String start_time;
    private String end_time;
    private String meal_time;
    private String[] meal_days;
    private List<KaoQMealTimeTypeBean> meal_time_types;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMeal_time() {
        return meal_time;
    }

    public String[] getMeal_days() {
        return meal_days;
    }

    public List<KaoQMealTimeTypeBean> getMeal_time_types() {
        return meal_time_types;
    }

    public void setMeal_time_types(List<KaoQMealTimeTypeBean> meal_time_types) {
        this.meal_time_types = meal_time_types;
    }
}
