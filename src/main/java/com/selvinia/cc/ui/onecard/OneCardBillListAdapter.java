/*
 * Binds trade records to the rows of the bill list. The adapter keeps the list object it is given:
 * setDataList stores the caller's list, addDataList appends into whatever list is held, and
 * clearData empties that list in place. getView reuses row views through a tag holder. It writes
 * empty text for each missing field, so a recycled row never shows the previous record's values.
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
import com.selvinia.cc.bean.sql.OneCardTradeBean;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OneCardBillListAdapter extends BaseAdapter {

    /**
     * Null until the first set or add. getCount and getItem treat null and empty the same.
     */
    List<OneCardTradeBean> list;
    Context context;

    public OneCardBillListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input is ignored and the current rows stay, so this cannot be used to clear
     * the adapter.
     */
    public void setDataList(List<OneCardTradeBean> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the backing list on first use, so even an empty page leaves it non-null. The adapter
     * is notified only when rows were actually added.
     */
    public void addDataList(List<OneCardTradeBean> list) {
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the view. The cleared state appears at the next notify, such as the one
     * addDataList sends.
     */
    public void clearData() {
        if(list != null){
            list.clear();
        }
    }

    @Override
    public int getCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list != null && list.size() > 0 ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever rows are cleared or reordered.
        return i;
    }


    @Override
    public View getView(int i, View v, ViewGroup vg) {
        ViewHolder viewHolder;
        // A row is inflated and its views are looked up only when no recycled view is offered;
        // otherwise the stored holder is reused.
        if(v == null){
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_one_card_bill_detail,null);
            viewHolder.content = v.findViewById(R.id.content);
            viewHolder.time = v.findViewById(R.id.time);
            viewHolder.cost = v.findViewById(R.id.cost);
            viewHolder.total_fee = v.findViewById(R.id.total_fee);
            viewHolder.cost_type = v.findViewById(R.id.cost_type);
            viewHolder.address = v.findViewById(R.id.address);
            viewHolder.cost_by = v.findViewById(R.id.cost_by);
            viewHolder.one_card_shop = v.findViewById(R.id.one_card_shop);
            v.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // With no rows, a recycled view is returned unchanged.
        if(list != null && list.size() > 0){
            OneCardTradeBean dBean = list.get(i);

            //消费/充值类型
            if (!StringUtil.isEmpty(dBean.getFlag())) {
                String cost_type = dBean.getFlag();
                viewHolder.cost_type.setText(cost_type);
            } else {
                viewHolder.cost_type.setText("");
            }

            // 交易名称 content
            if (!StringUtil.isEmpty(dBean.getTradename())) {
                String content = dBean.getTradename();
                viewHolder.content.setText(content);
            } else {
                viewHolder.content.setText("");
            }

            // 交易时间
            if(!StringUtil.isEmpty(dBean.getTradetime())){
                String time = dBean.getTradetime();
                viewHolder.time.setText(time);
            }else {
                viewHolder.time.setText("");
            }

            // 交易金额
            try{
                if(!StringUtil.isEmpty(dBean.getAmount())){
                    // The amount string is parsed as an int and formatted by XwgUtils.getBillPay,
                    // then 元 is appended. A non-numeric or out-of-range amount throws
                    // NumberFormatException, and the catch below clears the field.
                    String cost_fee = XwgUtils.getBillPay(Integer.parseInt(dBean.getAmount()));
                    String total_fee = cost_fee+"元";
                    viewHolder.cost.setText(total_fee);
                }else {
                    viewHolder.cost.setText("");
                }
            }catch (Exception e){
                e.printStackTrace();
                viewHolder.cost.setText("");
            }

            //user
            if(!StringUtil.isEmpty(dBean.getUsername())){
                // Shown as name(cardid). Only the name is checked for emptiness.
                String user = dBean.getUsername();
                String ccid = dBean.getCardid();
                viewHolder.cost_by.setText(user+"("+ ccid + ")");
            }else {
                viewHolder.cost_by.setText("");
            }

            //地址
            if(!StringUtil.isEmpty(dBean.getMerchantname())){
                // Merchant name, with its id in brackets when one is present. The shop icon is
                // shown only when a merchant name exists.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(dBean.getMerchantname());
                if(!StringUtil.isEmpty(dBean.getMerchantid())){
                    stringBuilder.append("(");
                    stringBuilder.append(dBean.getMerchantid());
                    stringBuilder.append(")");
                }
                viewHolder.address.setText(stringBuilder.toString());
                viewHolder.one_card_shop.setVisibility(View.VISIBLE);
            }else {
                viewHolder.address.setText("");
                viewHolder.one_card_shop.setVisibility(View.GONE);
            }

        }
        return v;
    }

    /**
     * Holds a row's views so getView looks them up once per inflated row instead of on every bind.
     */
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
