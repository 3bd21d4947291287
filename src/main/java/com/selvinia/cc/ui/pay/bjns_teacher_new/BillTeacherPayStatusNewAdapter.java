/*
 * Adapts a list of pay-status entries to rows with a round avatar, a name and an amount, reusing
 * row views through a ViewHolder kept in each row's tag. setData replaces the list reference and
 * refreshes at once, and a null list counts as zero rows.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class BillTeacherPayStatusNewAdapter extends BaseAdapter {

    private Context context;

    private DisplayImageOptions options;
    private List<BillPayStatusBean> list;

    public BillTeacherPayStatusNewAdapter(Context context) {
        super();
        this.context = context;
        // Round-avatar display options with the default head icon, built once and shared by every
        // row.
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    }

    public void setData(List<BillPayStatusBean> list) {
        // Keeps the caller's list object, so later changes to it appear after the next notify.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BillPayStatusBean getItem(int position) {
        // Returns null only when no list is set; an out-of-range position still throws from
        // list.get.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_submitstate_2, null);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.name);
            holder.tvSubmitState = (TextView) convertView
                    .findViewById(R.id.state);
            holder.ivFaceImg = (ImageView) convertView
                    .findViewById(R.id.faceimg);
            holder.ivArrow= (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillPayStatusBean bean = list.get(position);
        // The avatar URL is built from the entry's ccid with size 128.
        ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.ccid, 128), holder.ivFaceImg, options);
        // The else branches write empty text because a recycled row would otherwise keep the
        // previous entry's name or amount.
        if (bean.user_info != null && !TextUtils.isEmpty(bean.user_info.name)) {
            holder.tvName.setText(bean.user_info.name);
        }else{
            holder.tvName.setText("");
        }
        // Only positive amounts are shown; zero or a negative amount leaves the state text blank.
        if(bean.amount>0){
            holder.tvSubmitState.setText(XwgUtils.getBillPay(bean.amount)+"元");
        }else{
            holder.tvSubmitState.setText("");
        }

        holder.ivArrow.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvSubmitState;
        ImageView ivFaceImg;
        ImageView ivArrow;
    }
}
