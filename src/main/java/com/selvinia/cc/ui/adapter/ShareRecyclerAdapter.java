/*
 * Shows a row of share targets, each a square icon over a label, and reports taps on an icon to a
 * listener by position. Icons come from rids, which also sets the item count. Labels come from
 * string resource ids or plain names, chosen by the constructor used. The listener is set
 * separately with setRecyclerListener and may stay unset.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.MyViewHolder>{

    private Context mContext;
    private int[] rids;
    private int[] strids;
    private String[] names;
    /**
     * Edge length in pixels for every icon. onBindViewHolder applies it to both width and height.
     */
    private int maxWidth;
    private RecyclerViewItemOnclickListener listener;

    public ShareRecyclerAdapter(Context context, int[] rids, String[] names, int maxWidth){
        mContext = context;
        this.rids = rids;
        this.names = names;
        this.maxWidth = maxWidth;
    }

    public ShareRecyclerAdapter(Context context, int[] rids, int[] strids, int maxWidth){
        mContext = context;
        this.rids = rids;
        this.strids = strids;
        this.maxWidth = maxWidth;
    }

    @Override
    public ShareRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_share, null));
    }

    @Override
    public void onBindViewHolder(ShareRecyclerAdapter.MyViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
        params.width = maxWidth;
        params.height = maxWidth;
        holder.iv.setMaxWidth(maxWidth);
        holder.iv.setMaxHeight(maxWidth);
        holder.iv.setImageResource(rids[position]);
        // String resource ids win when their count matches rids, then names. If neither count
        // matches, the label keeps whatever text the row last had.
        if (strids != null && strids.length == rids.length){
            holder.tv.setText(mContext.getResources().getString(strids[position]));
        } else if (names != null && names.length == rids.length){
            holder.tv.setText(names[position]);
        }
        // The position is captured at bind time, and it is what onItemClick receives when the icon
        // is tapped.
        final int pos = holder.getLayoutPosition();
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (listener != null){
                    listener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rids.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView iv;
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_recyclerview_share);
            tv = (TextView) itemView.findViewById(R.id.tv_recyclerview_share);
        }
    }

    public void setRecyclerListener(RecyclerViewItemOnclickListener listener){
        this.listener = listener;
    }

    public interface RecyclerViewItemOnclickListener{
        void onItemClick(int pos);
    }

}
