/*
 * Shows contact rows for KaoQLeaveMealBean entries in a RecyclerView. Each row has the entry's
 * name, a leave label when its attendance start time is effective for current_time, and the
 * struck-through names of its meal time types when its meal start time is effective. Both checks
 * go through DateUtil.isEffectiveAttendDay, and a missing time is passed as an empty string.
 * Tapping the name area opens AttendMealContactTeacherActivity with the entry and the oid from
 * construction. setDataList stores data without notifying the RecyclerView, so the caller triggers
 * the redraw.
 */
package com.selvinia.cc.ui.attendmeal.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.ui.attendmeal.AttendMealContactTeacherActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 点名联系adapter
 */

public class AttendContactNew3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<KaoQLeaveMealBean> list;
    private SymptomsResultListItemClickListener itemClickListener;
    private Activity context;

    private String oid;
    /**
     * Reference time for both effectiveness checks. It stays null until setDataList is called.
     */
    private String current_time;

    public AttendContactNew3Adapter(Activity context, String oid) {
        this.context = context;
        this.oid = oid;
    }

    public void setDataList(List<KaoQLeaveMealBean> list, String current_time) {
        this.list = list;
        this.current_time = current_time;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every view type, inflated without a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_attend_contact_4, null);
        return new AttendSymptomsViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 4 reports type 1 and every other position reports type 2. Both inflate the same
        // holder because onCreateViewHolder ignores the type.
        switch (position) {
            case 4:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttendSymptomsViewHolder orderDetailVh = (AttendSymptomsViewHolder) holder;
        if (null != orderDetailVh) {

            if (null != list && list.size() > 0) {
                KaoQLeaveMealBean bean = list.get(position);
                if (null != bean) {
                    orderDetailVh.tvname.setText(bean.getName());

                    /**判断请假*/
                    String attend_start_time = "";
                    // A missing attendance time becomes an empty string, so isEffectiveAttendDay
                    // always receives a non-null time argument.
                    if (null != bean && !StringUtil.isEmpty(bean.getAttend_start_time())) {
                        attend_start_time = bean.getAttend_start_time();
                    }
                    if (DateUtil.isEffectiveAttendDay(current_time, attend_start_time)) {
                        // Leave types 1 and 2 each show their own string resource, and any other
                        // value hides the label. Every branch sets both text and visibility
                        // because holders are reused across rows.
                        int leave_type = bean.getLeave_type();
                        switch (leave_type) {
                            case 1:
                                orderDetailVh.tv_leave_type.setText(context.getString(R.string.str_xwg_14));
                                orderDetailVh.tv_leave_type.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                orderDetailVh.tv_leave_type.setText(context.getString(R.string.str_xwg_15));
                                orderDetailVh.tv_leave_type.setVisibility(View.VISIBLE);
                                break;
                            default:
                                orderDetailVh.tv_leave_type.setText("");
                                orderDetailVh.tv_leave_type.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        // Clearing the label here keeps a recycled holder from still showing an
                        // earlier row's leave label.
                        orderDetailVh.tv_leave_type.setText("");
                        orderDetailVh.tv_leave_type.setVisibility(View.GONE);
                    }

                    /**判断是否有效的订餐--判断订餐时间*/
                    String meal_start_time = "";
                    if (null != bean && !StringUtil.isEmpty(bean.getMeal_start_time())) {
                        meal_start_time = bean.getMeal_start_time();
                    }
                    // Meal types appear only when the meal time is effective and the bean has at
                    // least one type. Otherwise the whole container is hidden.
                    if (DateUtil.isEffectiveAttendDay(current_time, meal_start_time)) {
                        if (null != bean.getMeal_time_types() && bean.getMeal_time_types().size() > 0) {
                            orderDetailVh.layout_meal_type.setVisibility(View.VISIBLE);
                            initMealTypeView(orderDetailVh, bean.getMeal_time_types());
                        } else {
                            orderDetailVh.layout_meal_type.setVisibility(View.GONE);
                        }
                    } else {
                        orderDetailVh.layout_meal_type.setVisibility(View.GONE);
                    }

                }
            }

        }
        /**姓名*/
        orderDetailVh.layout_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is looked up at tap time by the position captured at bind.
                KaoQLeaveMealBean bean = list.get(position);
                // 跳转到联系页面
                AttendMealContactTeacherActivity.actionStart(context, bean, oid);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (null != list && list.size() > 0)
            return list.size();
        return 0;
    }

    public void setListItemClickListener(SymptomsResultListItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 初始化餐饮类别控件
     */
    private void initMealTypeView(AttendSymptomsViewHolder orderDetailVh, List<KaoQMealTimeTypeBean> meal_types) {
        // Old children are removed first. Without this, a recycled row would pile up meal labels
        // from every row it has shown.
        orderDetailVh.layout_meal_type.removeAllViews();
        if (null != meal_types && meal_types.size() > 0) {
            for (KaoQMealTimeTypeBean mealTimeTypeBean : meal_types) {
                if (null != mealTimeTypeBean) {
                    // Null entries and entries with empty names are skipped, so a row can show
                    // fewer labels than the list holds.
                    if (!StringUtil.isEmpty(mealTimeTypeBean.getName())) {
                        TextView mealType = null;
                        mealType = new TextView(context);
                        // Setting these paint flags draws each name struck through and
                        // anti-aliased.
                        mealType.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        mealType.setText(mealTimeTypeBean.getName());
                        mealType.setTextSize(15);
                        // Text size 15 is in sp. The padding is in pixels: 5 on the left, top and
                        // bottom, and 15 on the right to space the labels apart.
                        mealType.setPadding(5, 5, 15, 5);
                        orderDetailVh.layout_meal_type.addView(mealType);
                    }
                }
            }
        }
    }

    /**
     * Caches the four views looked up once per inflated row. layout_name is the tap target, while
     * tvname only shows the name.
     */
    static class AttendSymptomsViewHolder extends RecyclerView.ViewHolder {
        TextView tvname;
        TextView tv_leave_type;
        LinearLayout layout_meal_type;
        RelativeLayout layout_name;

        public AttendSymptomsViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
            tv_leave_type = itemView.findViewById(R.id.tv_leave_type);
            layout_meal_type = itemView.findViewById(R.id.layout_meal_type);
            layout_name = itemView.findViewById(R.id.layout_name);
        }
    }

    interface SymptomsResultListItemClickListener {
        void itemClick(int position, KaoQLeaveMealBean bean);
    }

}
