/*
 * Binds call records to item_phone_list_call_record rows, showing the number, call time, a
 * formatted send date and a formatted amount for each PhoneRecordBean. PhoneCallRecordActivity
 * sets the list through setDataList on its call tab and then calls notifyDataSetChanged. A
 * ViewHolder in each row's tag keeps the four TextViews, so recycled rows skip findViewById.
 */
package com.selvinia.cc.ui.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;

import java.util.List;

public class PhoneListCallRecordAdapter extends BaseAdapter {

    private Context context;
    private List<PhoneRecordBean> list;

    public PhoneListCallRecordAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<PhoneRecordBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Zero rows for a null or empty list.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data. Otherwise the position must be in range, or get
        // throws.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its four views only when no recycled row is given.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_list_call_record, null);
            holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
            holder.call_time = (TextView) convertView.findViewById(R.id.call_time);
            holder.send_date = (TextView) convertView.findViewById(R.id.send_date);
            holder.call_amount = (TextView) convertView.findViewById(R.id.call_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list != null && list.size() > 0) {
            PhoneRecordBean bean = list.get(position);
            if (bean != null) {
                holder.mobile.setText(bean.getMobile());
                // The call time is shown as stored, with its unit already in the string, such as
                // "3秒" for the third row built by PhoneCallRecordActivity.
                holder.call_time.setText(bean.getCall_time());

                // The date and the amount each go through a string resource with one placeholder,
                // so a bean amount of "3元" is inserted whole into str_mobile_call_amount.
                String send_date = String.format(
                        context.getString(R.string.str_mobile_call_send_date),
                        bean.getSend_date()
                );
                holder.send_date.setText(send_date);

                String call_amount = String.format(
                        context.getString(R.string.str_mobile_call_amount),
                        bean.getCall_amount()
                );
                holder.call_amount.setText(call_amount);
            }
        }
        return convertView;
    }

    class ViewHolder {

        private TextView mobile;
        private TextView call_time;
        private TextView send_date;
        private TextView call_amount;
    }
}
