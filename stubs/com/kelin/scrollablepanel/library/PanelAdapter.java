/*
 * Replacement for ScrollablePanel's PanelAdapter (the library is not served here): the cells of a
 * table, given by row and column.
 */
package com.kelin.scrollablepanel.library;


import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PanelAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public int getItemViewType(int row, int column) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column);
}
