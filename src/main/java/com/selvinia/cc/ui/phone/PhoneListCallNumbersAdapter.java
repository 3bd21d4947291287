/*
 * Lists only the numbers of PhoneRecordBean entries, one item_phone_list_call_nums row per entry,
 * and ignores every other bean field. setDataList swaps in the list, the owner then calls
 * notifyDataSetChanged, and rows are recycled with a holder stored in the view tag.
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

public class PhoneListCallNumbersAdapter extends BaseAdapter {

    private Context context;
    private List<PhoneRecordBean> list;

    public PhoneListCallNumbersAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<PhoneRecordBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Counts zero rows for a null or empty list.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null without data. An out-of-range position throws from list.get.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row needs inflating, and its mobile view is looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_list_call_nums, null);
            holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list != null && list.size() > 0) {
            PhoneRecordBean bean = list.get(position);
            // Null beans are skipped, and the row keeps its previous text.
            if (bean != null) {
                holder.mobile.setText(bean.getMobile());
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView mobile;
    }
}
