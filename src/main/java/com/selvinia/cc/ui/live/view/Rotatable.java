package com.selvinia.cc.ui.live.view;

/*
 * A Rotatable view can rotate itself by the given degree.
 */
public interface Rotatable {
    /**
     * degree is the rotation to show; animation selects whether the change is animated.
     */
    void setOrientation(int degree, boolean animation);
}
