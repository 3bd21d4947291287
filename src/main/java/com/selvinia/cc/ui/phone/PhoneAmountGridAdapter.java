/*
 * Feeds a GridView from a plain String array, one cell per entry, each shown as the entry followed
 * by a 元 suffix. The array arrives later through setDatas, and the owner must call
 * notifyDataSetChanged afterwards for the grid to show it. Until then the grid is empty.
 */
package com.selvinia.cc.ui.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;

public class PhoneAmountGridAdapter extends BaseAdapter {

    private Context context;
    private String[] datas;

    public PhoneAmountGridAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(String[] datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Null and empty arrays both give zero cells, so the grid can be drawn before setDatas.
        return datas != null && datas.length > 0 ? datas.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null with no data. With data, a position outside the array throws, since the
        // grid only asks for positions below getCount.
        return datas != null && datas.length > 0 ? datas[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a cell only when the grid offers no recycled view, and caches its TextView in
        // the tag so reused cells skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_gridview_amount, null);
            holder = new ViewHolder();
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (datas != null && datas.length > 0) {
            // An entry "30" is shown as "30元".
            holder.amount.setText(datas[position] + "元");
        }

        return convertView;
    }

    class ViewHolder {

        private TextView amount;
    }
}
