/*
 * Binds a list of MediaData2Bean attachments into a RecyclerView, one item_space_home_file row
 * each. The row's name shows the title joined to the extension by a dot.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class SquareEventFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private  List<MediaData2Bean> list;
    public SquareEventFileAdapter(Context context, List<MediaData2Bean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent skips the layout root's own params, so the layout manager
        // supplies default item params.
        return new SquareEventFileAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        try {

            SquareEventFileAdapter.ViewHolder holder = (SquareEventFileAdapter.ViewHolder) holder1;
            if (list!=null && list.size()>0){
                MediaData2Bean mData = list.get(position);
                if (mData!=null){
                    // A title of report with ext pdf shows report.pdf. An empty title blanks the
                    // name so a recycled holder does not keep the previous file's text. A null
                    // item leaves the holder unchanged.
                    if (!StringUtil.isEmpty(mData.getTitle())){
                        holder.tvname.setText(mData.getTitle()+"."+mData.getExt());
                    }else{
                        holder.tvname.setText("");
                    }
                }
            }
        }catch (Exception e){
            // Exceptions, such as a holder of another type, are printed and the row is left as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items.
        if (list!=null && list.size()>0){
            return list.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;
        public ViewHolder(View itemView) {
            super(itemView);
            tvname =  (TextView) itemView.findViewById(R.id.tvname);
        }
    }
}
