/*
 * Binds SquareLinkInfo entries into a RecyclerView, one item_space_home_file_link row each. Each
 * row shows the link's title and, when present, its source in a second view. The title view gets a
 * single spannable string built from a format resource, with separate size and colour spans for
 * the title part and the source part.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareLinkInfo;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class SquareEventLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SquareLinkInfo> list;
    public SquareEventLinkAdapter(Context context, List<SquareLinkInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquareEventLinkAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file_link, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        try {

            SquareEventLinkAdapter.ViewHolder holder = (SquareEventLinkAdapter.ViewHolder) holder1;
            if (list!=null && list.size()>0){
                SquareLinkInfo mData = list.get(position);
                if (mData!=null){
                    if (!StringUtil.isEmpty(mData.getTitle())){
                        // source stays empty when the item has no link_source, and the length
                        // arithmetic below then puts the whole string into the first range.
                        String source = "";
                        if (!StringUtil.isEmpty(mData.getLink_source())){
                            source = context.getString(R.string.str_space_254,mData.getLink_source());
                            holder.tvsource.setText(source);
                        }else{
                            holder.tvsource.setText("");
                        }
                        // The split point is title_temp.length() minus source.length(). If the
                        // formatted text is 20 characters and source is 6, the title spans cover 0
                        // to 14 and the source spans cover 14 to 20. With an empty source the
                        // second range runs from 20 to 20 and styles nothing.
                        String title_temp = String.format(context.getString(R.string.str_space_421),mData.getTitle(),source);
                        SpannableStringBuilder docSpan = new SpannableStringBuilder(title_temp);
                        // Sizes come from dimension resources converted to pixels and truncated to
                        // int, which the single-argument AbsoluteSizeSpan reads as pixels.
                        docSpan.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.dp_6)), 0, title_temp.length()-source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //大小
                        docSpan.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.comment_time_sp)), title_temp.length()-source.length(), title_temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //大小
                        // The title part is drawn in #333333 and the source part in #666666.
                        docSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,title_temp.length()-source.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//颜色
                        docSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),title_temp.length()-source.length(),title_temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//颜色
                        holder.tvname.setText(docSpan);
                    }else{
                        // An empty title clears both views so a recycled holder shows no stale
                        // link.
                        holder.tvname.setText("");
                        holder.tvsource.setText("");
                    }
                }
            }
        }catch (Exception e){
            // Exceptions, such as a missing string resource or a holder of another type, are
            // printed and the row keeps its previous text.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (list!=null && list.size()>0){
            return list.size();
        }
        return 0;
    }

    /**
     * Caches the title and source views of one link row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname,tvsource;
        public ViewHolder(View itemView) {
            super(itemView);
            tvname =  (TextView) itemView.findViewById(R.id.tvname);
            tvsource= (TextView) itemView.findViewById(R.id.tvsource);
        }
    }
}
