/*
 * Replacement for TransformersLayout's Holder (the library is not served here): the view holder of
 * one cell; initView runs once when it is made, onBind on every bind.
 */
package com.zaaach.transformerslayout.holder;


import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void onBind(Context context, List<T> data, T item, int position, boolean isNew);
}
