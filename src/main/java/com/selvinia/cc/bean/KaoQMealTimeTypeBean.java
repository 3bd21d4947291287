package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A meal kind (breakfast, lunch...).
 */
public class KaoQMealTimeTypeBean implements Serializable {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
