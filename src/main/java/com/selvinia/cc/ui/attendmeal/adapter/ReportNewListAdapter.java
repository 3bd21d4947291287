/*
 * Lists attendance reports by organisation name and date range in one of two modes. Browse mode
 * shows an arrow per row; choose mode shows a check icon per row. The caller owns the set of
 * chosen report ids and passes it through setState, and the adapter only reads it to pick the
 * checked or unchecked drawable. setData always drops back to browse mode.
 */
package com.selvinia.cc.ui.attendmeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AttendReportBean;

import java.util.HashSet;
import java.util.List;

public class ReportNewListAdapter extends BaseAdapter {
    /**
     * Ids of the chosen reports, owned by the caller and read only in choose mode. A null set
     * shows every row unchecked.
     */
    private HashSet<Long> choosedSet;
    private boolean isChooseState = false;
    private List<AttendReportBean> list;
    private Context mContext;

    static class ViewHolder {
        ImageView ivArrow;
        ImageView ivChoose;
        RelativeLayout layout;
        TextView time;
        TextView title;

        ViewHolder() {
        }
    }

    public ReportNewListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * New rows always return to browse mode; the chosen set is kept as it was.
     */
    public void setData(List<AttendReportBean> list) {
        this.list = list;
        this.isChooseState = false;
        notifyDataSetChanged();
    }

    public void setState(boolean isChooseState, HashSet<Long> choosedSet) {
        this.isChooseState = isChooseState;
        this.choosedSet = choosedSet;
        notifyDataSetChanged();
    }

    /**
     * Switches mode but keeps the chosen set given earlier, which may still be null.
     */
    public void setState(boolean isChooseState) {
        this.isChooseState = isChooseState;
        notifyDataSetChanged();
    }

    public int getCount() {
        List<AttendReportBean> items = this.list;
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public AttendReportBean getItem(int i) {
        List<AttendReportBean> items = this.list;
        if (items == null || items.size() <= 0) {
            return null;
        }
        return this.list.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View itemView;
        if (view == null) {
            viewHolder = new ViewHolder();
            itemView = LayoutInflater.from(this.mContext).inflate(R.layout.item_attend_report_list_2, null);
            viewHolder.layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            viewHolder.title = (TextView) itemView.findViewById(R.id.tvtitle);
            viewHolder.time = (TextView) itemView.findViewById(R.id.tvtime);
            viewHolder.ivArrow = (ImageView) itemView.findViewById(R.id.ivarrow);
            viewHolder.ivChoose = (ImageView) itemView.findViewById(R.id.ivchoose);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            itemView = view;
        }
        // The hidden icon still takes its space, so the row layout does not shift between modes.
        if (this.isChooseState) {
            viewHolder.ivArrow.setVisibility(View.INVISIBLE);
            viewHolder.ivChoose.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivArrow.setVisibility(View.VISIBLE);
            viewHolder.ivChoose.setVisibility(View.INVISIBLE);
        }
        AttendReportBean item = getItem(i);
        if (item != null) {
            viewHolder.title.setText(item.getOrgname());
            viewHolder.time.setText(getTime(item));
            // The check drawable is updated only in choose mode, since in browse mode the icon is
            // invisible.
            if (this.isChooseState) {
                // The long id is boxed to a Long for contains, so it matches the set's Long
                // entries by value.
                long report_id = item.getReport_id();
                HashSet<Long> chosen = this.choosedSet;
                if (chosen == null || !chosen.contains(report_id)) {
                    viewHolder.ivChoose.setBackgroundResource(R.drawable.ck_f);
                } else {
                    viewHolder.ivChoose.setBackgroundResource(R.drawable.ck_t);
                }
            }
        }
        return itemView;
    }

    /**
     * Joins the two times as given, for example a start s and an end e give "s 至 e".
     */
    private String getTime(AttendReportBean attendReportBean) {
        return attendReportBean.getStart_time() + " 至 " + attendReportBean.getEnd_time();
    }
}
