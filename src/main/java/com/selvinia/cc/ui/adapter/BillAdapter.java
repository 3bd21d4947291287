/*
 * Feeds a list view with bill rows that each show a subject, an amount, a pay-start date and a
 * status badge. The bill list comes in through setBills and is kept by reference; setBills does
 * not refresh the view, so callers call notifyDataSetChanged themselves. getView parses each
 * bill's JSON item string into a BillItemBean before reading the subject and pay start from it.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.BillItemBean;
import com.selvinia.cc.util.DateUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class BillAdapter extends BaseAdapter {
    Context context;
    List<BillBankBean> bills;
    /**
     * When true, the subject gets a left padding and the time is filled in before the status badge
     * is set.
     */
    boolean showPayTime;

    /**
     * No bill list is set here, so until setBills runs getCount returns 0 and getBill returns
     * null.
     */
    public BillAdapter(Context context, boolean showPayTime) {
        this.context = context;
        this.showPayTime = showPayTime;
    }

    public void setBills(List<BillBankBean> bills) {
        this.bills = bills;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        return bills != null && bills.size() > 0 ? bills.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBill(position);
    }

    /**
     * Returns null when the list is null or empty; otherwise the position must be in range or
     * List.get throws.
     */
    public BillBankBean getBill(int position) {
        return bills != null && bills.size() > 0 ? bills.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; the ViewHolder kept as the tag
        // saves the four findViewById lookups on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paid, null);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.subject = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.cost = (TextView) convertView.findViewById(R.id.cost);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (bills != null && bills.size() > 0) {
            BillBankBean vo = bills.get(position);
            // When the JSON string is present it is parsed again on every bind and replaces any
            // bill_item already set. When it is empty the bill must already carry a non-null
            // bill_item, because the next lines read from it.
            if (!StringUtil.isEmpty(vo.getBill_items())) {
                Gson gson = new Gson();
                vo.setBill_item(gson.fromJson(vo.getBill_items(), BillItemBean.class));
            }
            holder.subject.setText(vo.getBill_item().getSubject());
            // The amount goes through XwgUtils.centsToYuan and the yuan character is appended to
            // the result.
            holder.cost.setText(XwgUtils.centsToYuan(vo.getAmount()) + "元");

            if (showPayTime) {
                holder.subject.setPadding(15, 0, 0, 0);
                // pay_start is multiplied by a long literal, which keeps the product in long
                // arithmetic even if pay_start is an int. It is treated as seconds, so 1,700
                // becomes 1,700,000 ms before DateUtils.formatDay.
                long millis = vo.getBill_item().getPay_start() * 1000L;
                holder.time.setText(DateUtils.formatDay(millis));
            }
            // Status codes: -2 in progress, -1 failed, 0 unpaid (no badge), 1 paid, 99 cash. Other
            // codes show the green badge with no text.
            switch (vo.getStatus()) {
                case -2: // handling
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("付款中");
                    holder.status.setBackgroundResource(R.drawable.shape_bill_blue);
                    break;
                case -1: // fail
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("付款失败");
                    holder.status.setBackgroundResource(R.drawable.shape_bill_pink);
                    break;
                case 0: // unpay
                    holder.status.setVisibility(View.GONE);
                    break;
                case 1: // pay
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("已付款");
                    holder.status.setBackgroundResource(R.drawable.shape_bill_green);
                    break;
                case 99: // cash
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("现金支付");
                    holder.status.setBackgroundResource(R.drawable.shape_bill_green);
                    break;
                default:
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("");
                    holder.status.setBackgroundResource(R.drawable.shape_bill_green);
                    break;
            }
            long millis = vo.getBill_item().getPay_start() * 1000L;
            holder.time.setText(DateUtils.formatDay(millis));
        }
        return convertView;
    }

    /**
     * Caches the row's four TextViews and is stored as the row view's tag.
     */
    class ViewHolder {
        TextView time;
        TextView subject;
        TextView cost;
        TextView status;
    }
}
