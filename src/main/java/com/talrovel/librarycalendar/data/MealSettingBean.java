package com.talrovel.librarycalendar.data;

import java.io.Serializable;
import java.util.List;

/**
 * The days of one month on which meals are served; year, month and days are text ("2024", "3",
 * "15").
 */
public class MealSettingBean implements Serializable {

    private String year;
    private String month;
    private List<String> meal_day;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public List<String> getMeal_day() {
        return meal_day;
    }
}
