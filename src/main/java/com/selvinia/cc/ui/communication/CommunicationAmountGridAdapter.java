/*
 * Adapts a string array of amounts to grid cells, formatting each one through the
 * str_mobile_card_amount resource. setDatas only stores the array, so the caller must call
 * notifyDataSetChanged afterwards, as CommunicationAmountAddActivity does.
 */
package com.selvinia.cc.ui.communication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;

/**
 * 手机充值列表适配器
 */

public class CommunicationAmountGridAdapter extends BaseAdapter {

    private Context context;
    private String[] datas;

    public CommunicationAmountGridAdapter(Context context){
        this.context = context;
    }

    public void setDatas(String[] datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null or empty array reports zero items, so the grid shows no cells.
        return datas!=null && datas.length>0?datas.length:0;
    }

    @Override
    public Object getItem(int position) {
        return datas!=null && datas.length>0?datas[position]:null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (convertView==null) {
                // New cells are inflated once and tagged with a ViewHolder. Recycled cells reuse
                // the holder's TextView instead of looking it up again.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_gridview_amount,null);
                holder = new ViewHolder();

                holder.amount = (TextView) convertView.findViewById(R.id.amount);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (datas!=null && datas.length>0) {
                String amount = String.format(context.getString(R.string.str_mobile_card_amount),datas[position]);
                holder.amount.setText(amount);
            }
        } catch (Exception e) {
            // Exceptions while binding are printed, and the cell is returned as it is.
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder{
        private TextView amount;
    }
}
