/*
 * Shows the title of each work link as one text row in a RecyclerView. setDatas keeps the list
 * reference and does not notify the adapter, so the caller must refresh after setting it.
 */
package com.selvinia.cc.ui.square_class;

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

public class SquareWorkLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<WorkLinkInfo> list;
    private Context context;

    public SquareWorkLinkAdapter(Context context){
        this.context = context;
    }


    public void setDatas(List<WorkLinkInfo> list){
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_link,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast holds because onCreateViewHolder only creates this ViewHolder type; any
            // exception while binding is printed and the row is left as it was.
            final ViewHolder viewHolder = (ViewHolder) holder;
            if(list!= null && list.size() > 0){
                final WorkLinkInfo info = list.get(position);
                if(info!= null){
                    if(!StringUtil.isEmpty(info.getTitle())){
                        viewHolder.tvname.setText(info.getTitle());
                    }else{
                        // An empty or null title clears the text, so a recycled row does not keep
                        // the previous link's title.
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
        if (list != null && list.size() >0){
            return list.size();
        }else {
            return 0;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;
        public ViewHolder(View view){
            super(view);
            tvname = view.findViewById(R.id.tvname);
        }
    }
}
