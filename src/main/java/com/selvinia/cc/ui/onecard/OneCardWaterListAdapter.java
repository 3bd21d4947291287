/*
 * Binds one-card water trade records to rows inflated from item_one_card_water, and reuses row
 * views through a ViewHolder kept in each view's tag. The owning activity fills it with
 * setDataList for cached data and with clearData and addDataList for server pages. addDataList
 * notifies the list, but clearData does not, so a clear takes effect on screen only when the next
 * add runs. Each text field that getView writes is set on every call, blank when its source is
 * empty, so a recycled row does not keep text from its previous record.
 */
package com.selvinia.cc.ui.onecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.OneCardWaterBean;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OneCardWaterListAdapter extends BaseAdapter {

    Context context;
    /**
     * Null until the first non-empty set or the first add; getCount and getItem treat null as an
     * empty list.
     */
    List<OneCardWaterBean> list;

    public OneCardWaterListAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<OneCardWaterBean> dataList) {
        if (null != dataList && dataList.size() > 0) {
            // Keeps the caller's list object itself, so later addDataList and clearData change
            // that same list. Null or empty input is ignored and the previous rows stay.
            this.list = dataList;
            notifyDataSetChanged();
        }
    }

    public void addDataList(List<OneCardWaterBean> dataList) {
        if (this.list == null) {
            // Created on demand so appending works even when no cache was ever set.
            list = new ArrayList<>();
        }
        if (null != dataList && dataList.size() > 0) {
            list.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        if (null != list) {
            // No notifyDataSetChanged here; the caller's following addDataList refreshes the view.
            list.clear();
        }
    }

    @Override
    public int getCount() {
        if (null == list || list.size() <= 0) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when empty; a position outside a non-empty list makes list.get throw.
        if (null == list || list.size() <= 0) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to a record once the list is cleared
        // and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A holder is built only for a newly inflated row; a reused row carries its holder in
            // the tag set below.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_one_card_water, null);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.cost = (TextView) convertView.findViewById(R.id.cost);
            holder.total_fee = (TextView) convertView.findViewById(R.id.total_fee);
            holder.cost_type = (TextView) convertView.findViewById(R.id.cost_type);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.cost_by = (TextView) convertView.findViewById(R.id.cost_by);
            holder.one_card_shop = (ImageView) convertView.findViewById(R.id.one_card_shop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Skips binding entirely when there is no data and returns the row as inflated or
        // recycled.
        if (null != list && list.size() > 0) {
            OneCardWaterBean oneCardWaterBean = list.get(position);
            if (!StringUtil.isEmpty(oneCardWaterBean.getFlag())) {
                holder.cost_type.setText(oneCardWaterBean.getFlag());
            } else {
                // Blanked rather than left alone so a recycled row does not show the previous
                // record's flag.
                holder.cost_type.setText("");

            }
            if (!StringUtil.isEmpty(oneCardWaterBean.getTradename())) {
                holder.content.setText(oneCardWaterBean.getTradename());
            } else {
                holder.content.setText("");
            }
            if (!StringUtil.isEmpty(oneCardWaterBean.getTradetime())) {
                holder.time.setText(oneCardWaterBean.getTradetime());
            } else {
                holder.time.setText("");
            }
            try {
                if (!StringUtil.isEmpty(oneCardWaterBean.getAmount())) {
                    // The amount string is parsed as an int and formatted by XwgUtils.getBillPay
                    // with a 元 suffix; a non-numeric amount throws NumberFormatException, which is
                    // caught below and shown as blank.
                    holder.cost.setText(XwgUtils.getBillPay(Integer.parseInt(oneCardWaterBean.getAmount())) + "元");
                } else {
                    holder.cost.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.cost.setText("");
            }
            if (!StringUtil.isEmpty(oneCardWaterBean.getUsername())) {
                String username = oneCardWaterBean.getUsername();
                String cardid = oneCardWaterBean.getCardid();
                // Shows the username with the card id in parentheses, e.g. username U and card id
                // 1002 give U(1002).
                holder.cost_by.setText(username + "(" + cardid + ")");
            } else {
                holder.cost_by.setText("");
            }
            if (!StringUtil.isEmpty(oneCardWaterBean.getMerchantname())) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(oneCardWaterBean.getMerchantname());
                // The merchant id is appended only when present: name Canteen with id 12 gives
                // Canteen(12), and without an id just Canteen.
                if (!StringUtil.isEmpty(oneCardWaterBean.getMerchantid())){
                    stringBuilder.append("(");
                    stringBuilder.append(oneCardWaterBean.getMerchantid());
                    stringBuilder.append(")");
                }
                holder.address.setText(stringBuilder.toString());
                // The shop icon is tied to the merchant name, shown only when one exists and
                // hidden otherwise so recycled rows stay consistent.
                holder.one_card_shop.setVisibility(View.VISIBLE);
            } else {
                holder.address.setText("");
                holder.one_card_shop.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView content;
        TextView time;
        TextView cost;
        TextView total_fee;
        TextView cost_type;
        TextView address;
        TextView cost_by;
        ImageView one_card_shop;
    }
}
