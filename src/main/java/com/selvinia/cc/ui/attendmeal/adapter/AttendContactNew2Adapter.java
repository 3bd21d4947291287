/*
 * Lists KaoQLeaveMealBean entries as names in a RecyclerView. A name is colored red when its
 * attendance start time, or failing that its meal start time, counts as effective for current_time
 * according to DateUtil.isEffectiveAttendDay, and black otherwise. Tapping a name opens
 * AttendMealContactTeacherActivity for that entry, together with the oid given at construction.
 * The data setters only store values, while setCurrent_time also redraws every row.
 */
package com.selvinia.cc.ui.attendmeal.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.ui.attendmeal.AttendMealContactTeacherActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class AttendContactNew2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<KaoQLeaveMealBean> list;
    private SymptomsResultListItemClickListener itemClickListener;
    private Activity context;

    private String oid;
    /**
     * Reference time for the red/black check. It stays null until the two-argument setDataList or
     * setCurrent_time supplies it.
     */
    private String current_time;

    public AttendContactNew2Adapter(Activity context, String oid) {
        this.context = context;
        this.oid = oid;
    }

    public void setDataList(List<KaoQLeaveMealBean> list) {
        // Does not notify the RecyclerView, so the caller has to trigger a redraw after setting
        // data.
        this.list = list;
    }

    public void setDataList(List<KaoQLeaveMealBean> list, String current_time) {
        this.list = list;
        this.current_time = current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses this same layout, inflated without a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_attend_contact_3, null);
        return new AttendSymptomsViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 4 reports type 1 and every other position reports type 2. onCreateViewHolder
        // ignores the type, so both kinds of holder are identical.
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
                    // The attendance time is checked first. If it is empty or not effective, the
                    // meal time decides, so an empty attendance time with an effective meal time
                    // still gives red. Every branch sets a color, so a recycled row never keeps an
                    // old one.
                    if (!StringUtil.isEmpty(bean.getAttend_start_time()) && DateUtil.isEffectiveAttendDay(current_time, bean.getAttend_start_time())) {
                        orderDetailVh.tvname.setTextColor(Color.parseColor("#ff0000"));
                    } else {
                        orderDetailVh.tvname.setTextColor(Color.parseColor("#000000"));
                        if (!StringUtil.isEmpty(bean.getMeal_start_time()) && DateUtil.isEffectiveAttendDay(current_time, bean.getMeal_start_time())) {
                            orderDetailVh.tvname.setTextColor(Color.parseColor("#ff0000"));
                        } else {
                            orderDetailVh.tvname.setTextColor(Color.parseColor("#000000"));
                        }
                    }
                }
            }

        }

        // A new listener replaces the old one on each bind. It reads list at tap time using the
        // position captured when the row was bound.
        orderDetailVh.tvname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    static class AttendSymptomsViewHolder extends RecyclerView.ViewHolder {
        TextView tvname;

        public AttendSymptomsViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
        }
    }

    interface SymptomsResultListItemClickListener {
        void itemClick(int position, KaoQLeaveMealBean bean);
    }
}
