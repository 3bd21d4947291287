/*
 * Replacement for TransformersLayout's OnTransformersItemClickListener (the library is not served
 * here).
 */
package com.zaaach.transformerslayout.listener;


public interface OnTransformersItemClickListener {

    void onItemClick(int position);
}
