package com.selvinia.cc.ui.compaign.widget;

/**
 * Implemented by a page whose list scrolls inside an outer scrolling view: tells whether the
 * list is at its top.
 */
public interface ScrollViewListener {
	boolean isSlidingTop();
}
