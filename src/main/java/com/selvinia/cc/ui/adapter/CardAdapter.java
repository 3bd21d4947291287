/*
 * Lists bank cards for selection, each row showing the bank name, the card number in parentheses
 * and a selected or unselected mark. One position is marked at a time, held in selectPosition. It
 * starts at 0, so the first card appears selected until the caller changes it. Neither setter
 * notifies the view, so the caller must call notifyDataSetChanged after setDataList or
 * setSelectPosition for the rows to update.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.CardBean;

import java.util.List;

public class CardAdapter extends BaseAdapter {
    Context context;
    List<CardBean> listBank;

    public CardAdapter(Context context, List<CardBean> listBank) {
        this.context = context;
        this.listBank = listBank;
    }

    public void setDataList(List<CardBean> listBank) {
        this.listBank = listBank;
    }

    /**
     * Setting -1, or any index outside the list, leaves every row unselected.
     */
    int selectPosition = 0;

    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    @Override
    public int getCount() {
        return listBank != null && listBank.size() > 0 ? listBank.size() : 0;
    }

    @Override
    public CardBean getItem(int position) {
        return listBank != null && listBank.size() > 0 ? listBank.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_select, null);
            holder.card_type = (TextView) convertView.findViewById(R.id.card_type);
            holder.card_number = (TextView) convertView.findViewById(R.id.card_number);
            holder.select = (ImageView) convertView.findViewById(R.id.select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (listBank != null && listBank.size() > 0) {
            CardBean cardBean = listBank.get(position);
            // Example: customcardno 1234 is shown as (1234), and a null value is shown as (null).
            holder.card_number.setText("(" + cardBean.getCustomcardno() + ")");
            holder.card_type.setText(cardBean.getBankname());
            // Every bind sets one of the two images, so a recycled row loses any stale mark.
            if (selectPosition == position) {
                holder.select.setImageResource(R.drawable.bill_card_select);
            } else {
                holder.select.setImageResource(R.drawable.bill_card_unselect);
            }
        }
        return convertView;
    }

    /**
     * Inner holder caching the two labels and the select mark of one row.
     */
    class ViewHolder {
        TextView card_type;
        TextView card_number;
        ImageView select;

    }
}
