package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A work attached to a square entry.
 */
public class SquareWorkInfo implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }
}
