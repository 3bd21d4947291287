/*
 * Shows meal reports in a RecyclerView, one row per KaoQMealBean. Each row has a type label that
 * is the same on every row, the names of the bean's meal time types joined into one line, and the
 * meal time.
 */
package com.selvinia.cc.ui.attendmeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQMealBean;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

//就餐报备列表
public class MealStudentReportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Only set through setDataList; while it is null, getItemCount reports no rows.
     */
    private List<KaoQMealBean> list;

    public MealStudentReportListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter, so the caller has to
     * trigger a refresh for the new data to appear.
     */
    public void setDataList(List<KaoQMealBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHoler(LayoutInflater.from(context).inflate(R.layout.item_attend_report_list_1, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ViewHoler holer = (ViewHoler) holder;
        if (list != null && list.size() > 0) {
            KaoQMealBean bean = list.get(i);
            if (bean != null) {
                // The label is read from a string resource and is identical on every row.
                holer.tv_leave_type.setText(context.getString(R.string.str_xwg_13));
                if(bean.getMeal_time_types()!=null&&bean.getMeal_time_types().size()>0){
                    // Puts the separator only between names: types named [a, b, c] give "a、b、c",
                    // and a single type gives just its name.
                    StringBuilder builder = new StringBuilder();
                    for(int k=0;k<bean.getMeal_time_types().size();k++){
                        builder.append(bean.getMeal_time_types().get(k).getName());
                        if(k<bean.getMeal_time_types().size()-1){
                            builder.append("、");
                        }
                    }
                    holer.tv_leave_type_time.setText(builder.toString());
                }else{
                    // Clears the text so a recycled row does not keep the previous row's type
                    // names.
                    holer.tv_leave_type_time.setText("");
                }
                // A null or empty meal time shows blank, again so a recycled row never keeps an
                // old value.
                if(!StringUtil.isEmpty(bean.getMeal_time())){
                    holer.tv_time.setText(bean.getMeal_time());
                }else{
                    holer.tv_time.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    //获取控件
    static class ViewHoler extends RecyclerView.ViewHolder {
        public TextView tv_leave_type;
        public TextView tv_leave_type_time;
        public TextView tv_time;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            tv_leave_type = itemView.findViewById(R.id.tv_leave_type);
            tv_leave_type_time = itemView.findViewById(R.id.tv_leave_type_time);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

}
