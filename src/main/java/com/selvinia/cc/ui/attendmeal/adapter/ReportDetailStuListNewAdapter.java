/*
 * Lists students of an attendance report, each with a name and a red-highlighted count. The label
 * and unit of the count depend on the type given at construction. Rows arrive through setData.
 * Tapping a row whose item has detail entries stores them as JSON in the item's detailStr and
 * opens AttendReportSingleStuDetailNewActivity with that item.
 */
package com.selvinia.cc.ui.attendmeal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AttendMealListItemBan;
import com.selvinia.cc.bean.AttendReportSingleDetailBean;
import com.selvinia.cc.ui.attendmeal.AttendReportSingleStuDetailNewActivity;

import java.util.List;

public class ReportDetailStuListNewAdapter extends BaseAdapter {
    private List<AttendMealListItemBan> list;
    private Context mContext;
    /**
     * Picks the label and unit in initView: -1 uses the 缺勤 label with 天, -2 to -5 keep the 缺餐
     * label but count in 次, and any other value gives 缺餐 with 天.
     */
    private int type;

    static class ViewHolder {
        RelativeLayout layout;
        TextView name;
        TextView numb;

        ViewHolder() {
        }
    }

    public ReportDetailStuListNewAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    /**
     * Replaces the rows and redraws; a null list shows no rows.
     */
    public void setData(List<AttendMealListItemBan> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        List<AttendMealListItemBan> items = this.list;
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public AttendMealListItemBan getItem(int i) {
        List<AttendMealListItemBan> items = this.list;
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
            itemView = LayoutInflater.from(this.mContext).inflate(R.layout.item_attend_report_single_list, null);
            viewHolder.layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            viewHolder.name = (TextView) itemView.findViewById(R.id.tvname);
            viewHolder.numb = (TextView) itemView.findViewById(R.id.tvnumb);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            itemView = view;
        }
        // The listener is set again on each bind so a recycled row opens the item it now shows.
        final AttendMealListItemBan item = getItem(i);
        if (item != null) {
            initView(viewHolder, item);
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A row without detail entries does nothing on tap. The TypeToken keeps the
                    // list's generic type for Gson, and detailStr is rewritten on every tap before
                    // the item is passed on.
                    if (item.detail != null && item.detail.size() > 0) {
                        item.detailStr = new Gson().toJson(item.detail, new TypeToken<List<AttendReportSingleDetailBean>>() {
                        }.getType());
                        AttendReportSingleStuDetailNewActivity.activityStart(ReportDetailStuListNewAdapter.this.mContext, item);
                    }
                }
            });
        }
        return itemView;
    }

    private void initView(ViewHolder viewHolder, AttendMealListItemBan attendMealListItemBan) {
        viewHolder.name.setText(attendMealListItemBan.getName());
        String count = attendMealListItemBan.getNoam_time_count() + "  天";
        int type = this.type;
        String label = "缺餐  ";
        if (type == -1) {
            label = "缺勤  ";
        } else if (type == -2 || type == -3 || type == -4 || type == -5) {
            count = attendMealListItemBan.getNoam_time_count() + "  次";
        }
        String text = label + count;
        // Highlight the number, leaving the trailing unit uncoloured
        SpannableString spannableString = new SpannableString(text);
        // Both units are 3 characters and the label is 4. For example, count 5 gives "缺餐  5  天",
        // 8 characters long, with the coloured range running from 4 to 5.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), label.length(), text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.numb.setText(spannableString);
    }
}
