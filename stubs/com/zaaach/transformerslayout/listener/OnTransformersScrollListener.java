/*
 * Replacement for TransformersLayout's OnTransformersScrollListener (the library is not served
 * here).
 */
package com.zaaach.transformerslayout.listener;


import androidx.recyclerview.widget.RecyclerView;

public interface OnTransformersScrollListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
