/*
 * Replacement for SwipeToLoadLayout's OnRefreshListener (the library is not served here).
 */
package com.aspsine.swipetoloadlayout;


public interface OnRefreshListener {

    void onRefresh();
}
