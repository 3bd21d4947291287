/*
 * Binds a Nav menu entry to one cell of a transformerslayout grid. initView looks up the icon,
 * label and badge views once, and onBind fills them for each item. The badge is visible only when
 * isNew is true.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.Nav;

import java.util.List;

public class NavAdapterViewHolder extends com.zaaach.transformerslayout.holder.Holder<Nav> {

    private ImageView icon;
    private TextView text;
    private ImageView ivNew;

    public NavAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        icon = (ImageView) itemView.findViewById(R.id.iv_menu_icon);
        text = (TextView) itemView.findViewById(R.id.tv_menu_text);
        ivNew = (ImageView) itemView.findViewById(R.id.ivNew);
    }

    @Override
    public void onBind(Context context, List<Nav> data, Nav item, int position, boolean isNew) {
        // A null item leaves the cell showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        // An exception, such as a missing icon resource, is printed and can leave the cell partly
        // filled.
        try {

            text.setText(item.getText());
            icon.setImageResource(item.getIcon());

            if (isNew) {
                ivNew.setVisibility(View.VISIBLE);
            } else {
                ivNew.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
