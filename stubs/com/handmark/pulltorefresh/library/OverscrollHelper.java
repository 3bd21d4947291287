/*
 * Replacement for the pull-to-refresh library's OverscrollHelper (the library is not served here).
 * Pulls are taken from touch events by PullToRefreshBase, not from over-scrolling, so an
 * over-scroll needs no handling here.
 */
package com.handmark.pulltorefresh.library;


public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    boolean isTouchEvent) {
    }
}
