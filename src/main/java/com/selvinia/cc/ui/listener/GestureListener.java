package com.selvinia.cc.ui.listener;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Closes the screen when the user swipes from left to right across it.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Horizontal distance in pixels a swipe must cover.
     */
    private static final int MIN_DISTANCE = 100;

    private final Activity activity;

    public GestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // A mostly horizontal swipe to the right goes back.
        if (dx > MIN_DISTANCE && Math.abs(dx) > Math.abs(dy)) {
            activity.finish();
            return true;
        }
        return false;
    }
}
