/*
 * Binds top-up records to rows of item_phone_list_amount_add_record, one row per PhoneRecordBean
 * in the list set through setDataList. Each row shows the number, the amount, the send date and
 * the add_no value. The owner calls notifyDataSetChanged after setDataList, and rows are recycled
 * through a ViewHolder kept in the view tag.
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

public class PhoneListAmountAddRecordAdapter extends BaseAdapter {

    private Context context;
    private List<PhoneRecordBean> list;

    public PhoneListAmountAddRecordAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<PhoneRecordBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data. Otherwise the position must lie inside the list, or
        // get throws.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only fresh rows are inflated and looked up. Recycled rows reuse the holder from their
        // tag, so every row view must have been built here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_list_amount_add_record, null);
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
            // A null entry is skipped, so its row keeps the text it had when it was last bound.
            if (bean != null) {
                holder.mobile.setText(bean.getMobile());
                // The amount gets a literal 元 suffix, so a record with amount "30" shows "30元" in
                // the call_time view.
                holder.call_time.setText(bean.getCall_amount() + "元");

                // The date is slotted into the str_mobile_call_send_date format string, whose
                // placeholder must accept one string argument.
                String send_date = String.format(
                        context.getString(R.string.str_mobile_call_send_date),
                        bean.getSend_date()
                );
                holder.send_date.setText(send_date);
                holder.call_amount.setText(bean.getAdd_no());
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
