/*
 * Fills a list of one student's attendance detail rows, choosing the layout of each row by its
 * leave type. Types 1 and 2 show a formatted count with red text, either "0.5" or "1" depending on
 * whether the leave covers only part of the day, followed by the leave time and an arrow. Any
 * other type lists its meal-time names with the meal time and no arrow, or falls back to an empty
 * title with the leave time when there are no meal types. setData replaces the list and redraws
 * it. Tapping a row whose leave type is positive opens the single-student detail screen for that
 * bean.
 */
package com.selvinia.cc.ui.attendmeal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.AttendMealReportSingleDetailBean;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.ui.attendmeal.AttendReportSingleStuDetailNew2Activity;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class AttendReportSingleDetailNewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list reference, which setData replaces.
     */
    private List<AttendMealReportSingleDetailBean> list;

    public AttendReportSingleDetailNewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<AttendMealReportSingleDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and an empty list gives zero through size().
        return list == null ? 0 :list.size();
    }

    @Override
    public AttendMealReportSingleDetailBean getItem(int position) {
        // Null comes back only for a null or empty list, and a bad position still throws.
        return list != null && list.size() > 0 ? list.get(position) : null;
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
            // Inflated with no parent, so the row's own layout parameters from XML are not applied
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attend_report_single_detail_list_1, null);
            holder.title = (TextView) convertView.findViewById(R.id.tvtitle);
            holder.content = (TextView) convertView.findViewById(R.id.tvcontent);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AttendMealReportSingleDetailBean bean = getItem(position);
        if (bean != null) {
            // setCompoundDrawables draws a drawable only at the bounds already set on it, so the
            // arrow is sized to its minimum dimensions first.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            switch (bean.getLeave_type()) {
                case 1:
                    String str = mContext.getString(R.string.str_xwg_64);
                    // The leave counts as half a day only when time types are present and do not
                    // cover every type, so a null or empty list still formats as "1".
                    boolean isHalf = bean.getLeave_time_types() != null && bean.getLeave_time_types().size() > 0 && !XwgUtils.leaveTimeTypeIsContainAll(bean.getLeave_time_types());//判断是否全天
                    String text = String.format(str, isHalf ? "0.5" : "1");
                    SpannableString string1 = new SpannableString(text);
                    // Colours from the third character up to, but not including, the last, so a
                    // text of 8 characters gets indexes 2 to 6 in red. The formatted text must be
                    // at least 2 characters long for this range to be valid.
                    string1.setSpan(new ForegroundColorSpan(Color.RED), 2, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(string1);
                    if (!StringUtil.isEmpty(bean.getLeave_time())){
                        holder.time.setText(bean.getLeave_time());
                    }else {
                        holder.time.setText("");
                    }
                    // Leave rows show the arrow to the right of the time, 10 pixels away from the
                    // text.
                    holder.time.setCompoundDrawables(null, null, drawable, null);
                    holder.time.setCompoundDrawablePadding(10);
                    break;
                case 2:
                    // Same layout as type 1, but formatted with a different string resource.
                    String str2 = mContext.getString(R.string.str_xwg_63);
                    boolean isHalf2 = bean.getLeave_time_types() != null && bean.getLeave_time_types().size() > 0&& !XwgUtils.leaveTimeTypeIsContainAll(bean.getLeave_time_types());//判断是否全天
                    String text2 = String.format(str2, isHalf2 ? "0.5" : "1");
                    SpannableString string2 = new SpannableString(text2);
                    string2.setSpan(new ForegroundColorSpan(Color.RED), 2, text2.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(string2);
                    if (!StringUtil.isEmpty(bean.getLeave_time())){
                        holder.time.setText(bean.getLeave_time());
                    }else {
                        holder.time.setText("");
                    }
                    holder.time.setCompoundDrawables(null, null, drawable, null);
                    holder.time.setCompoundDrawablePadding(10);
                    break;
                // Covers leave type 0, negative types and any type above 2.
                default:
                    StringBuilder builder3 =new StringBuilder();
                    if (bean.getMeal_time_types()!=null && bean.getMeal_time_types().size()>0){
                        for (KaoQMealTimeTypeBean meal:bean.getMeal_time_types()){
                            if (!StringUtil.isEmpty(meal.getName())){
                                // Each non-empty name is followed by two spaces, so "A" and "B"
                                // give "A  B  " and the red span then reaches into those trailing
                                // spaces.
                                builder3.append(meal.getName()+"  ");
                            }
                        }
                        // The builder is passed as the %s argument, so its toString() text is what
                        // gets inserted.
                        String str3 = String.format(mContext.getString(R.string.str_xwg_69),builder3);
                        SpannableString string3 = new SpannableString(str3);
                        string3.setSpan(new ForegroundColorSpan(Color.RED), 2, str3.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.title.setText(string3);
                        if (!StringUtil.isEmpty(bean.getMeal_time())){
                            holder.time.setText(bean.getMeal_time());
                        }else {
                            holder.time.setText("");
                        }
                        // Meal rows clear the arrow that a recycled leave row may have set.
                        holder.time.setCompoundDrawables(null, null, null, null);
                    }else {
                        // With no meal types the title is cleared, but the row still shows the
                        // leave time with the arrow.
                        holder.title.setText("");
                        if (!StringUtil.isEmpty(bean.getLeave_time())){
                            holder.time.setText(bean.getLeave_time());
                        }else {
                            holder.time.setText("");
                        }
                        holder.time.setCompoundDrawables(null, null, drawable, null);
                        holder.time.setCompoundDrawablePadding(10);
                    }
                    break;

            }

            // A new listener is attached on every bind, and it checks the leave type at click
            // time, so any positive type opens the detail screen, including types above 2 that
            // were laid out as meal rows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getLeave_type() > 0) {
                        AttendReportSingleStuDetailNew2Activity.actionStart(mContext, bean);
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Caches a row's child views in its tag so they are looked up only once.
     */
    static class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
    }
}
