/*
 * Replacement for the library's TransformersLayout (the library is not served here): a menu of
 * cells in `lines` rows of SPAN_COUNT cells a screen, scrolled sideways when there are more. Each
 * cell is inflated from the creator's layout and bound by its holder; a tap calls the item click
 * listeners with the cell's position in the data list; scrolls go to the scroll listeners. The
 * layout knows nothing of which items are new, so it binds each with isNew false.
 */
package com.zaaach.transformerslayout;


import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;
import com.zaaach.transformerslayout.listener.OnTransformersItemClickListener;
import com.zaaach.transformerslayout.listener.OnTransformersScrollListener;

import java.util.ArrayList;
import java.util.List;

public class TransformersLayout<T> extends LinearLayout {

    private static final int SPAN_COUNT = 5;

    /** The number of rows of cells. */
    public int lines = 2;

    private final RecyclerView recyclerView;
    private final List<OnTransformersItemClickListener> itemClickListeners = new ArrayList<>();
    private final List<OnTransformersScrollListener> scrollListeners = new ArrayList<>();
    private List<T> dataList = new ArrayList<>();

    public TransformersLayout(Context context) {
        this(context, null);
    }

    public TransformersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, lines, GridLayoutManager.HORIZONTAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                for (OnTransformersScrollListener listener : scrollListeners) {
                    listener.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                for (OnTransformersScrollListener listener : scrollListeners) {
                    listener.onScrolled(view, dx, dy);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TransformersLayout<T> addOnTransformersItemClickListener(OnTransformersItemClickListener listener) {
        itemClickListeners.add(listener);
        return this;
    }

    public void addOnTransformersScrollListener(OnTransformersScrollListener listener) {
        scrollListeners.add(listener);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void load(List<T> data, final TransformersHolderCreator<T> creator) {
        dataList = data == null ? new ArrayList<T>() : data;
        recyclerView.setAdapter(new RecyclerView.Adapter<Holder<T>>() {
            @Override
            public Holder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
                int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = width / SPAN_COUNT;
                itemView.setLayoutParams(params);
                return creator.createHolder(itemView);
            }

            @Override
            public void onBindViewHolder(final Holder<T> holder, int position) {
                holder.onBind(getContext(), dataList, dataList.get(position), position, false);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int at = holder.getAdapterPosition();
                        if (at == RecyclerView.NO_POSITION) {
                            return;
                        }
                        for (OnTransformersItemClickListener listener : itemClickListeners) {
                            listener.onItemClick(at);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return dataList.size();
            }
        });
    }
}
