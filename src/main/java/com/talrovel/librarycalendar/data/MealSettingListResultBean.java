package com.talrovel.librarycalendar.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply listing the meal days of the months asked for.
 */
public class MealSettingListResultBean implements Serializable {

    public int status;
    public ArrayList<MealSettingBean> list;
}
