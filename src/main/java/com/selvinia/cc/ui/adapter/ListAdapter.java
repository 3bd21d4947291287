/*
 * Lists strings in the platform's one-line row layout through BaseQuickAdapter.
 */
package com.selvinia.cc.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ListAdapter(List<String> data) {
        super(android.R.layout.simple_list_item_1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each row shows "item " followed by its adapter position, such as item 3, rather than the
        // string itself.
        helper.setText(android.R.id.text1, "item " + helper.getAdapterPosition());
    }
}
