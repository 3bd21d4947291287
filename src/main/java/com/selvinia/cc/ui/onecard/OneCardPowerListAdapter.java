/*
 * Binds power usage records to list rows, handling the list the same way as the trade bill
 * adapter. setDataList keeps the caller's list, addDataList appends (creating the list on first
 * use), and clearData empties it in place without notifying. Each row shows the room, the usage
 * and head count, the time, the amount with its total, the user and the merchant. Missing fields
 * get empty text, so a recycled row does not keep old values.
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
import com.selvinia.cc.bean.sql.OneCardPowerBean;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OneCardPowerListAdapter extends BaseAdapter {

    List<OneCardPowerBean> list;
    Context context;

    public OneCardPowerListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input is ignored, so the current rows stay.
     */
    public void setDataList(List<OneCardPowerBean> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public void addDataList(List<OneCardPowerBean> list) {
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify; the change shows at the next notify.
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
        return i;
    }


    @Override
    public View getView(int i, View v, ViewGroup vg) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered.
        if(v == null){
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_one_card_power,null);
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
        if(list != null && list.size() > 0){
            OneCardPowerBean dBean = list.get(i);

            //楼房号
            if (!StringUtil.isEmpty(dBean.getRoomid())) {
                // Room label, then the str_space_2 spacing, then the room id.
                String cost_type = context.getString(R.string.str_one_card_power_roomid) + context.getString(R.string.str_space_2)
                        + dBean.getRoomid();
                viewHolder.cost_type.setText(cost_type);
            } else {
                viewHolder.cost_type.setText("");
            }

            // 度数 人数 content
            if (!StringUtil.isEmpty(dBean.getPersoncnt())) {
                String content = context.getString(R.string.str_one_card_power_personcnt) + dBean.getPowertotal() + "度"+ context.getString(R.string.str_space_2) + "/"
                        + context.getString(R.string.str_space_2) +dBean.getPersoncnt() + "人";
                viewHolder.content.setText(content);
            } else {
                viewHolder.content.setText("");
            }

            // 充值/消费时间
            if(!StringUtil.isEmpty(dBean.getTradetime())){
                String time = dBean.getTradetime();
                viewHolder.time.setText(time);
            }else {
                viewHolder.time.setText("");
            }

            // 充值/消费金额
            try{
                if(!StringUtil.isEmpty(dBean.getAmount())){
                    // Both amount and amounttotal are parsed. If amounttotal is empty or not a
                    // number, the parse throws and the catch clears the whole field, even when
                    // amount is valid.
                    String cost_fee = XwgUtils.getBillPay(Integer.parseInt(dBean.getAmount()));
                    String total_fee = cost_fee+"元"+context.getString(R.string.str_space_2)+"/"+context.getString(R.string.str_space_2)+XwgUtils.getBillPay(Integer.parseInt(dBean.getAmounttotal()))+"元";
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
                String user = dBean.getUsername();
                // This adapter uses the record's ccid here, where the trade adapter uses the card
                // id.
                String ccid = dBean.getCcid();
                viewHolder.cost_by.setText(user+"("+ ccid + ")");
            }else {
                viewHolder.cost_by.setText("");
            }

            //地址
            if(!StringUtil.isEmpty(dBean.getMerchantname())){
                // Merchant name, with its id in brackets when present. The shop icon is shown only
                // when a name exists.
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
     * Holds a row's views so they are found once per inflated row.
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
