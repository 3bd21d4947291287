/*
 * Replacement for SwipeToLoadLayout's OnLoadMoreListener (the library is not served here).
 */
package com.aspsine.swipetoloadlayout;


public interface OnLoadMoreListener {

    void onLoadMore();
}
