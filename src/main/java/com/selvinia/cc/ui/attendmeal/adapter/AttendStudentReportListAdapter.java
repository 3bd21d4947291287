/*
 * Binds leave records into recycler rows, each showing a leave-type label, the names of the
 * leave's time types joined with a separator, and the leave time. setDataList only swaps the list
 * reference, which onBindViewHolder and getItemCount then read. A fallback string resource fills
 * the time-type text when a record has no time types.
 */
package com.selvinia.cc.ui.attendmeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveTypeBean;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class AttendStudentReportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<KaoQLeaveBean> list;
    private Context context;

    public AttendStudentReportListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter, so the caller must call notifyDataSetChanged or a similar
     * method after setting the list.
     */
    public void setDataList(List<KaoQLeaveBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is one view type, and the row is inflated without a parent, so its XML layout
        // parameters against the RecyclerView are not applied.
        return new ViewHoler(LayoutInflater.from(context).inflate(R.layout.item_attend_report_list_1, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHoler holer = (ViewHoler) viewHolder;

        if (this.list != null && this.list.size() > 0) {
            final KaoQLeaveBean bean = this.list.get(i);
            if (bean != null) {
                // Only types 1 and 2 set a label, each made of a string resource with a fixed
                // suffix character appended.
                switch (bean.getLeave_type()) {
                    case 1:
                        holer.tv_leave_type.setText(context.getString(R.string.str_xwg_14) + "\uff1a");
                        break;
                    case 2:
                        holer.tv_leave_type.setText(context.getString(R.string.str_xwg_15) + "\uff1a");
                        break;
                }

                if (bean.getLeave_time_types() != null && bean.getLeave_time_types().size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    // The separator goes between names but not after the last, so three names give
                    // two separators.
                    for (int j = 0; j < bean.getLeave_time_types().size(); j++) {
                        KaoQLeaveTypeBean typeBean = bean.getLeave_time_types().get(j);
                        builder.append(typeBean.getName());
                        if (j < bean.getLeave_time_types().size() - 1) {
                            builder.append("\u3001");
                        }
                    }
                    holer.tv_leave_type_time.setText(builder.toString());
                }else {
                    // A null or empty time-type list shows the str_xwg_33 text instead.
                    holer.tv_leave_type_time.setText(context.getString(R.string.str_xwg_33));
                }

                // An empty leave time clears the field rather than keeping text from a recycled
                // row.
                if (!StringUtil.isEmpty(bean.getLeave_time())) {
                    holer.tv_time.setText(bean.getLeave_time());
                } else {
                    holer.tv_time.setText("");
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, and an empty list also reports zero.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    /**
     * Finds the three text fields once per created holder, and binding then reuses them.
     */
    static class ViewHoler extends RecyclerView.ViewHolder {

        public TextView tv_leave_type;
        public TextView tv_leave_type_time;
        public TextView tv_time;

        public ViewHoler(View itemView) {
            super(itemView);
            tv_leave_type = (TextView) itemView.findViewById(R.id.tv_leave_type);
            tv_leave_type_time = (TextView) itemView.findViewById(R.id.tv_leave_type_time);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
