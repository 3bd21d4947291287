/*
 * Replacement for the library's ScrollablePanel (the library is not served here): shows the
 * adapter's table, one row of cells under another, scrolled both ways. Unlike the library's, its
 * first row and column scroll with the rest.
 */
package com.kelin.scrollablepanel.library;


import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollablePanel extends FrameLayout {

    private final RecyclerView rows;

    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        rows = new RecyclerView(context);
        rows.setLayoutManager(new LinearLayoutManager(context));
        scroll.addView(rows, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPanelAdapter(final PanelAdapter panelAdapter) {
        rows.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int row) {
                LinearLayout rowView = (LinearLayout) holder.itemView;
                rowView.removeAllViews();
                for (int column = 0; column < panelAdapter.getColumnCount(); column++) {
                    RecyclerView.ViewHolder cell = panelAdapter.onCreateViewHolder(rowView,
                            panelAdapter.getItemViewType(row, column));
                    panelAdapter.onBindViewHolder(cell, row, column);
                    rowView.addView(cell.itemView);
                }
            }

            @Override
            public int getItemCount() {
                return panelAdapter.getRowCount();
            }
        });
    }
}
