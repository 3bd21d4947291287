/*
 * RecyclerView adapter that shows the title of each WorkLinkInfo in an item_space_work_link row.
 * setDatas only swaps the list reference, so the caller has to notify the adapter for the change
 * to appear; until a list is set the count is 0.
 */
package com.selvinia.cc.ui.workfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.notice.bannounceNew.WorkLinkInfo;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class WorkLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WorkLinkInfo> list;

    public WorkLinkAdapter(Context context) {
        this.context=context;
    }

    public void setDatas(List<WorkLinkInfo> list) {
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the row layout's own layout params, so RecyclerView
        // applies its default ones.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_link,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try{
            ViewHolder viewHolder=(ViewHolder)holder;

            // A null entry leaves the row text as it was; an empty title is set to "" so a
            // recycled row does not keep an older title.
            if(list!=null && list.size()>0){
            WorkLinkInfo workLinkInfo=list.get(position);
            if(workLinkInfo!=null){

                if(!StringUtil.isEmpty(workLinkInfo.title)){
                    viewHolder.tvname.setText(workLinkInfo.title);
                }else{
                    viewHolder.tvname.setText("");
                }
            }}
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached before setDatas.
        if(list!=null  && list.size()>0){
            return list.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);

        }
    }

}
