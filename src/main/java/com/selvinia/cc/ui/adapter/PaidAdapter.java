/*
 * Feeds bill records into rows of item_paid, showing each bill's trade name, a fee formatted by
 * XwgUtils.getBillPay with a yuan suffix, and a date. setDataList supplies the list, and getCount,
 * getItem and getView read it directly. The constructor flag fixes one of two row modes for the
 * adapter's lifetime. Without the flag, each row shows a colored status label and takes its date
 * from time_start. With it, the status view is left as inflated, the name is indented and the date
 * comes from total_trade_time_start.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;

import java.util.List;

public class PaidAdapter extends BaseAdapter {

    Context context;
    /**
     * Set once in the constructor, this flag picks the row mode in getView for every row.
     */
    boolean isBePaid;

    public PaidAdapter(Context context, boolean isBePaid) {
        this.context = context;
        this.isBePaid = isBePaid;

    }

    /**
     * Held by reference, not copied. setDataList only swaps it and does not redraw the list on its
     * own. A null or empty list makes the adapter report zero rows.
     */
    List<BillBean> listInfo;

    public void setDataList(List<BillBean> listInfo) {
        this.listInfo = listInfo;
    }

    @Override
    public int getCount() {
        return listInfo != null && listInfo.size() > 0 ? listInfo.size() : 0;
    }

    @Override
    public BillBean getItem(int position) {
        // Returns null only when there is no data. A position outside a non-empty list throws from
        // List.get.
        return listInfo != null && listInfo.size() > 0 ? listInfo.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the four findViewById
        // lookups run only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paid, null);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.cost = (TextView) convertView.findViewById(R.id.cost);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (listInfo != null && listInfo.size() > 0) {
            BillBean info = listInfo.get(position);
            holder.content.setText(info.getTotal_trade_name());
            holder.cost.setText(XwgUtils.getBillPay(info.getTotal_fee()) + "元");
            long startTime = 0;
            if (!isBePaid) {
                holder.status.setVisibility(View.VISIBLE);
                // Status -1 and 0 both display as failed and -2 as in progress. Any other code
                // gets the green background and an empty text.
                switch (info.getStatus()) {
                    case -1:
                    case 0:
                        holder.status.setText("付款失败");
                        holder.status.setBackgroundResource(R.drawable.shape_bill_pink);
                        break;
                    case 1:
                        holder.status.setText("已付款");
                        holder.status.setBackgroundResource(R.drawable.shape_bill_green);
                        break;
                    case -2:
                        holder.status.setText("付款中");
                        holder.status.setBackgroundResource(R.drawable.shape_bill_blue);
                        break;

                    default:
                        holder.status.setText("");
                        holder.status.setBackgroundResource(R.drawable.shape_bill_green);
                        break;
                }
                startTime = info.getTime_start();
                // The stored value is treated as seconds, and DateUtil receives milliseconds. It
                // is widened to long before the multiply, so 1,600,000,000 becomes
                // 1,600,000,000,000 with no int overflow.
                startTime *= 1000l;
                holder.time.setText(DateUtil.getDateString(startTime));
            } else {
                // Padding is in pixels and is set only in this mode. The status view is not
                // touched here, so it keeps the visibility the layout gives it.
                holder.content.setPadding(15, 0, 0, 0);
                startTime = info.getTotal_trade_time_start();
                startTime *= 1000l;
                holder.time.setText(DateUtil.getDateString(startTime));
            }

        }
        return convertView;
    }

    class ViewHolder {
        TextView content;
        TextView status;
        TextView time;
        TextView cost;
    }

}
