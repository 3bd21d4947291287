package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A step of the net-disk folder path.
 */
public class PanNavBean implements Serializable {
    private String pan_nav_id;

    public String getPan_nav_id() {
        return pan_nav_id;
    }

    public void setPan_nav_id(String pan_nav_id) {
        this.pan_nav_id = pan_nav_id;
    }
}
