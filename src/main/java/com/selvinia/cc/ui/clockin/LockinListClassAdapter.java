/*
 * Shows one row per class (LockInOrgBean) with its name and a submitted/unsubmitted line in which
 * both numbers are enlarged and colored. Tapping a row opens LockInDetailActivity with the shared
 * LockInBean and the tapped class.
 */
package com.selvinia.cc.ui.clockin;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInOrgBean;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 打卡班级列表
 *
 */
public class LockinListClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LockInOrgBean> list;
    /**
     * The same LockInBean goes unchanged to every row's tap.
     */
    private LockInBean lockInBean;

    public LockinListClassAdapter(Context context, LockInBean lockInBean, List<LockInOrgBean> list) {
        this.context = context;
        this.lockInBean = lockInBean;
        this.list = list;
    }

    /**
     * Does not notify RecyclerView, so the caller must refresh after calling it.
     */
    public void setDataList(List<LockInOrgBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent applies the root's layout_* attributes.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_lockin_class, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        ViewHolder holder = (ViewHolder) mHolder;
        // A null or empty list binds nothing. getItemCount returns 0 in that case, so this branch
        // is not reached for such a list.
        if (list != null && list.size() > 0) {
            final LockInOrgBean bean = list.get(position);
            if (bean != null) {
                if (!StringUtil.isEmpty(bean.getName())) {
                    holder.tv_class_name.setText(bean.getName());
                } else {
                    holder.tv_class_name.setText("");
                }

                // The counts are turned into strings because their lengths set the span bounds
                // below.
                String submit_num = "" + bean.getSubmit();
                String unsubmit_num = "" + bean.getUnsubmit();
                String str = context.getString(R.string.str_xwg_237);

                str = String.format(str, submit_num, unsubmit_num);
                SpannableString spannableString = new SpannableString(str);
                // The spans assume the first number starts at index 4 of the formatted text and
                // the second number ends one character before the end. For example, with submit
                // 12, unsubmit 3 and text length L, the ranges are [4,6) and [L-2,L-1). The size
                // 18 is in dip because the second argument is true.
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 4, 4 + submit_num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), spannableString.length() - unsubmit_num.length() - 1, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colors the same two ranges as the size spans above. If the format text changes
                // its layout, all four spans must be moved together.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#259fde")), 4, 4 + submit_num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#259fde")), spannableString.length() - unsubmit_num.length() - 1, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_total.setText(spannableString);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LockInDetailActivity.actionStart(context, lockInBean, bean);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tv_class_name, tv_total;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.ivImage);
            tv_class_name = view.findViewById(R.id.tv_class_name);
            tv_total = view.findViewById(R.id.tv_total);
        }
    }
}
