/*
 * Feeds a RecyclerView with one row per SquareWorkInfo, inflating a shared item layout and putting
 * each entry's title, formatted through a string resource and colored with spans, into the row's
 * name TextView. The list is kept as the reference passed in, so the row count follows its current
 * size. Binding reads the entry at the bound position and leaves rows with a null entry untouched.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareWorkInfo;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class SquareEventWorkAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Stored as given, not copied; a null or empty list gives zero rows and binding does nothing.
     */
    private List<SquareWorkInfo> list;

    public SquareEventWorkAdapter(Context context, List<SquareWorkInfo> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the item XML's layout params are applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_space_home_file_work, parent, false);
        return new SquareEventWorkAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        int pos = p;
        try {
            // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder;
            // any exception here or below is caught and printed, leaving the row as it was.
            SquareEventWorkAdapter.ViewHolder myholder = (SquareEventWorkAdapter.ViewHolder) holder;
            if (list != null && list.size() > 0) {
                SquareWorkInfo item = list.get(pos);
                if (item != null) {
                    if (!StringUtil.isEmpty(item.getTitle())) {
                        // The title fills the first format argument and an empty string the
                        // second, so name is the resource text with just the title inserted.
                        String name = String.format(context.getString(R.string.str_space_420), item.getTitle(), "");
                        SpannableStringBuilder span = new SpannableStringBuilder(name);
                        //设置字体大小
                        int sizeSp = (int) context.getResources().getDimension(R.dimen.comment_time_sp);
                        span.setSpan(new AbsoluteSizeSpan(sizeSp), name.length() - 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //设置前景色为字体颜色
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, name.length() - 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), name.length() - 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        myholder.tvname.setText(span);
                    }else{
                        // Clearing matters because holders are reused; without it a recycled row
                        // would keep an earlier item's title.
                        myholder.tvname.setText("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    //ViewHolder 内部类（用于view的复用）
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;
        public TextView tvsource;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
            tvsource = itemView.findViewById(R.id.tvsource);
        }


    }

}
