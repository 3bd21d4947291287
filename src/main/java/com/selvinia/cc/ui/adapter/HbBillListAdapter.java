/*
 * Feeds bill rows to a list view from a list of BillBankBean. addDataList either replaces or
 * extends that list. getView inflates item_tj_bill_list rows and keeps their four text views in a
 * ViewHolder stored as the row's tag. For each row it parses the bill's JSON string fields into
 * objects stored back on the bean, then fills in the subject, the amount with a yuan suffix, the
 * creation time and a status label. The label depends on the bill status, the refund status and
 * the bill_type given at construction.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillItemBean;
import com.selvinia.cc.bean.RefundBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HbBillListAdapter extends BaseAdapter {

    Context context;
    List<BillBankBean> listInfo;
    /**
     * Stays 0 when the one-argument constructor is used; only the value 3 lets a status 1 bill
     * show its refund label.
     */
    int bill_type;

    public HbBillListAdapter(Context context) {
        this.context = context;
    }

    public HbBillListAdapter(Context context, int bill_type) {
        this.context = context;
        this.bill_type = bill_type;
    }

    /**
     * With isShowLoading true the held rows are replaced, otherwise the new ones are appended:
     * holding 10 and adding 5 gives 5 or 15 rows. billBeanList must not be null, since addAll
     * throws on null. The adapter is not notified here, so the list redraws only after
     * notifyDataSetChanged is called.
     */
    public void addDataList(List<BillBankBean> billBeanList, boolean isShowLoading) {
        if (listInfo == null) {
            listInfo = new ArrayList<>();
        }
        if (isShowLoading) {
            listInfo.clear();
        }
        listInfo.addAll(billBeanList);
    }

    @Override
    public int getCount() {
        int count = 0;
        // Returns 0 until the first addDataList call has created the list.
        if (listInfo != null && listInfo.size() > 0) {
            count = listInfo.size();
        }
        return count;
    }

    @Override
    public BillBankBean getItem(int position) {
        if (listInfo != null && listInfo.size() > 0) {
            // Returns null only for a missing or empty list; otherwise position must be within
            // range or get throws.
            return listInfo.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tj_bill_list, null);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.cost = (TextView) convertView.findViewById(R.id.cost);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder cached in its tag, so every field below must be set
            // on each bind or old values show through.
            holder = (ViewHolder) convertView.getTag();
        }
        if (listInfo != null && listInfo.size() > 0) {
            BillBankBean billBeanData = listInfo.get(position);
            if (!StringUtil.isEmpty(billBeanData.getBill_items())) {
                // The JSON text is parsed again on every bind and the result is stored on the
                // bean; when the string is empty, whatever bill_item the bean already held is
                // kept.
                billBeanData.setBill_item(new Gson().fromJson(billBeanData.getBill_items(), BillItemBean.class));
            }
            if (!StringUtil.isEmpty(billBeanData.getRefundss())){
                // The TypeToken keeps the generic element type, so Gson builds RefundBean entries
                // rather than untyped maps.
                List<RefundBean> refundsBean = new Gson().fromJson(billBeanData.getRefundss(), new TypeToken<List<RefundBean>>() {}.getType());
                billBeanData.refunds = refundsBean;
            }
            BillItemBean billInfo = billBeanData.getBill_item();
            if (billInfo != null) {
                holder.content.setText(billInfo.getSubject());
            } else {
                // Clears any subject left over from a recycled row.
                holder.content.setText("");
            }
            String cost = XwgUtils.getBillPay(billBeanData.getAmount());
            holder.cost.setText(cost + "元");
            // Each branch sets visibility itself because a recycled label may still be visible or
            // hidden from another row.
            switch (billBeanData.getStatus()) {
                case 0:
                    holder.status.setVisibility(View.GONE);
                    break;
                case 1:
                    // showRefundView runs first and may set the label text even when the label
                    // ends up hidden. For example, status 1 with refund status 12 shows "已退款" when
                    // bill_type is 3, but the same text is set and then hidden when bill_type is
                    // 0.
                    if (showRefundView(billBeanData,holder) && bill_type == 3) {
                        holder.status.setVisibility(View.VISIBLE);
                    } else {
                        holder.status.setVisibility(View.GONE);
                    }
                    break;
                case 99:
                    holder.status.setVisibility(View.VISIBLE);
                    // A refund label takes priority here; "现金支付" is written only when refund
                    // status is neither 11 nor 12.
                    if (!showRefundView(billBeanData,holder)){
                        holder.status.setText("现金支付");
                    }
                    break;
                case -2:
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("付款中");
                    break;
                case -1:
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("付款失败");
                    break;
                default:
                    // Any status not listed above shows a visible but empty label.
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("");
                    break;
            }
            if (billInfo != null) {
                // created_at is scaled by 1000 to get milliseconds; the 1000L literal keeps the
                // product in long arithmetic.
                long timestamp = billInfo.getCreated_at() * 1000L;
                holder.time.setText(DateUtil.getDateString(timestamp));
            } else {
                holder.time.setText("");
            }
        }
        return convertView;
    }
    /**
     * Sets the label text and returns true for refund status 11 or 12. For a null bean or any
     * other status it leaves the text untouched and returns false, so callers must set their own
     * text in that case.
     */
    private boolean showRefundView(BillBankBean billBeanData,ViewHolder holder){
        if (billBeanData!=null){
            if (billBeanData.getRefunds_status()==11){
                holder.status.setText("部分退款");
                return true;
            }
            if (billBeanData.getRefunds_status()==12){
                holder.status.setText("已退款");
                return true;
            }
        }
        return false;
    }
    /**
     * Inner holder for one bill row's views, kept as the row view's tag.
     */
    class ViewHolder {
        TextView status;
        TextView content;
        TextView time;
        TextView cost;
    }

}
