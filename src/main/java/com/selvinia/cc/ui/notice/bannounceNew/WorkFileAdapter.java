/*
 * Lists MediaData items as single text rows that show each item's title. setDatas replaces the
 * list without notifying, and binding writes the title or blank text into the row.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class WorkFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MediaData> list;

    public WorkFileAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<MediaData> child_coachs){
        this.list = child_coachs;
    }

    /**
     * Looks up the title view once per row, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvname;

        public ViewHolder(View itemview){
            super(itemview);
            tvname = (TextView) itemview.findViewById(R.id.tvname);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the item XML are not applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_space_work_file_2, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A blank title is written as "" so a recycled row does not keep the previous item's
            // text; a null item leaves the row as it was.
            if(list != null && list.size() > 0){
                MediaData data = list.get(position);
                if(data != null){
                    if(!StringUtil.isEmpty(data.getTitle())){
                        viewHolder.tvname.setText(data.getTitle());
                    }else{
                        viewHolder.tvname.setText("");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }
}
