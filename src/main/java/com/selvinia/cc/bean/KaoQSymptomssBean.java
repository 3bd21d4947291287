package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A symptom or a medical result, with a temperature or a description where it needs one.
 */
public class KaoQSymptomssBean implements Serializable {
    private int type;
    private String name;
    private String temperature;
    private String description;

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

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
