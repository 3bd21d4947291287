/*
 * Shows each SquareWorkInfo as a list row whose name text is the item's title, formatted through a
 * string resource and styled with colour and size spans. The adapter reads the list it is given on
 * every call and keeps no copy of it. onCreateViewHolder inflates the row and caches its text
 * views, onBindViewHolder fills the name, and getItemCount sizes the list.
 */
package com.selvinia.cc.ui.square_school;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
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
import com.selvinia.cc.bean.SquareWorkInfo;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/***
 *活动类作品adapter
 */
public class SquareEventWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SquareWorkInfo> list;

    public SquareEventWorkAdapter(Context context, List<SquareWorkInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the root view's layout_width/height.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file_work, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding, such as a failed cast or an out-of-range position, is
        // printed and the row keeps whatever text it already had.
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            //资料
            if (null != list && list.size() > 0) {
                SquareWorkInfo item = list.get(position);
                if (null != item) {
                    //设置title
                    if (!StringUtil.isEmpty(item.getTitle())) {
                        // The title goes in as the first format argument and an empty string as
                        // the second, so the result is whatever the resource pattern builds around
                        // the title.
                        String title = String.format(context.getString(R.string.str_space_420), item.getTitle(), "");
                        SpannableStringBuilder builder = new SpannableStringBuilder(title);
                        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                                Color.parseColor("#333333"));
                        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                                Color.parseColor("#666666"));
                        builder.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.comment_time_sp)), title.length() - 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The whole formatted text, from index 0 to its end, is drawn in #333333.
                        builder.setSpan(foregroundColorSpan, 0, title.length() - 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.setSpan(foregroundColorSpan2,  title.length() - 0, title.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.tvname.setText(builder);
                    } else {
                        // Rows are recycled, so an item with an empty title must clear the text or
                        // the previous item's title would still show.
                        viewHolder.tvname.setText("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return null != list && list.size() > 0 ? list.size() : 0;
    }


    /**
     * Looks up the row's two TextViews once per inflated view, so each rebind reuses them instead
     * of searching the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname, tvsource;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
            tvsource = (TextView) itemView.findViewById(R.id.tvsource);
        }
    }


}
