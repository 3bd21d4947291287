/*
 * Binds payment-status records into rows, each with a round avatar, the payer's name and a
 * coloured status label. The list arrives through setData, which swaps the reference and asks the
 * view to redraw. Until then the adapter reports zero rows. Each bind loads the avatar from a head
 * URL built from the record's ccid at size 128, then maps the numeric status to a text and a
 * colour.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillPayStatusBean;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

/**
 * Shows each payer's avatar, name and payment status. It uses
 * the item_submitstate layout, so the view ids must match that layout.
 */
public class BillTeacherPayStatusAdapter extends BaseAdapter{
    private Context context;
    private DisplayImageOptions options;
    public BillTeacherPayStatusAdapter(Context context) {
        this.context = context;
        // Round image options with the default head icon, built once and reused for every row's
        // avatar.
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);

    }

    /**
     * Keeps the given list itself rather than a copy, then redraws. Passing null makes the adapter
     * report zero rows.
     */
    public void setData(List<BillPayStatusBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private List<BillPayStatusBean> list;

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BillPayStatusBean getItem(int i) {
        return list != null ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_submitstate,null);
            holder.tvName = (TextView)convertView.findViewById(R.id.name);
            holder.tvSubmitState = (TextView)convertView.findViewById(R.id.state);
            holder.ivFaceImg = (ImageView) convertView.findViewById(R.id.faceimg);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        BillPayStatusBean bean = list.get(position);
        ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.ccid, 128), holder.ivFaceImg, options);
        // A missing user_info or an empty name clears the label, so a recycled row never shows the
        // previous payer's name.
        if (bean.user_info != null && !TextUtils.isEmpty(bean.user_info.name)) {
            holder.tvName.setText(bean.user_info.name);
        } else {
            holder.tvName.setText("");
        }

        int status = bean.status;
        // Mapping: 0 is red unpaid, 1 is blue paid, 99 is blue cash payment, -1 is red failed, -2
        // is orange in progress and -3 is orange deleted. Any other value, for example 5, falls to
        // the default and reads exactly like 0.
        switch (status) {
            case 0:
                holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.red));
                holder.tvSubmitState.setText("未支付");
                break;
            case 1:
                holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.blue));
                holder.tvSubmitState.setText("已支付");
                break;
            case 99:
                holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.blue));
                holder.tvSubmitState.setText("现金支付");
                break;
            case -1:
                holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.red));
                holder.tvSubmitState.setText("支付失败");
                break;
            case -2:
                holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.orange));
                holder.tvSubmitState.setText("支付中");
                break;
            case -3:
                holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.orange));
                holder.tvSubmitState.setText("已删除");
                break;
            default:
                holder.tvSubmitState.setTextColor(context.getResources().getColor(R.color.red));
                holder.tvSubmitState.setText("未支付");
                break;
        }
        // Hidden on every bind, so reused rows never show the arrow either.
        holder.ivArrow.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches a row's four child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder{
        ImageView ivFaceImg;
        ImageView ivArrow;
        TextView tvName;
        TextView tvSubmitState;
    }
}
