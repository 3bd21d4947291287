/*
 * Gives each RecyclerView item the same left and bottom offset in pixels, and leaves top and right
 * as received.
 */
package com.selvinia.cc.ui.square_class;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItem2Decoration extends RecyclerView.ItemDecoration {

    private int left;
    private int bottom;

    /**
     * The argument order is bottom first, then left.
     */
    public SpaceItem2Decoration(int bottom, int left) {
        this.bottom = bottom;
        this.left = left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.bottom = bottom;
    }

}
