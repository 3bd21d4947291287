package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A cell of the navigation strip: an icon resource and its label.
 */
public class Nav implements Serializable {
    private int icon;
    private String text;

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public Nav(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
