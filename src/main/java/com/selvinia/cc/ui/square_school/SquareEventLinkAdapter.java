/*
 * Shows a list of links from SquareLinkInfo, each with a styled title line and a separate source
 * line. The title line is a formatted string whose trailing part is the source text. Spans give
 * the leading part the dp_6 size and a dark gray, and the trailing part the comment_time_sp size
 * and a lighter gray. Items with no title get both views cleared.
 */
package com.selvinia.cc.ui.square_school;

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
        // Inflated with a null parent, so the item root's layout_ attributes are not applied
        // against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file_link, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            ViewHolder mHolder = (ViewHolder) holder;
            if (null != list && list.size() > 0) {
                // The dimension is read in pixels, and AbsoluteSizeSpan takes pixels when given
                // only a size.
                int sizeSP = (int) context.getResources().getDimension(R.dimen.comment_time_sp);
                int color2 = Color.parseColor("#666666");
                // Stays empty when there is no link source, which makes the second span range
                // empty.
                String sourceTemplate = "";
                SquareLinkInfo bean = list.get(position);
                if (null != bean) {
                    if (!StringUtil.isEmpty(bean.getTitle())) {

                        if (!StringUtil.isEmpty(bean.getLink_source())) {
                            // The source string is built once and used both in the source view and
                            // at the end of the title line.
                            sourceTemplate = context.getString(R.string.str_space_254, bean.getLink_source());
                            mHolder.tvsource.setText(sourceTemplate);
                        } else {
                            mHolder.tvsource.setText("");
                        }

                        // The split point is the length minus the sourceTemplate length, which
                        // marks the source only when the formatted string ends with it. Example: a
                        // 30-character result with an 8-character source styles 0 to 22 as title
                        // and 22 to 30 as source. With no source the ranges are 0 to 30 and 30 to
                        // 30.
                        String taskEventInfo = String.format(context.getString(R.string.str_space_421), bean.getTitle(), sourceTemplate);
                        SpannableStringBuilder style = new SpannableStringBuilder(taskEventInfo);
                        style.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.dp_6)), 0, taskEventInfo.length() - sourceTemplate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(new AbsoluteSizeSpan(sizeSP), taskEventInfo.length() - sourceTemplate.length(), taskEventInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Inclusive or exclusive flags matter only if text is later inserted at a
                        // span edge. On this fixed string both color spans cover exactly their
                        // ranges.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, taskEventInfo.length() - sourceTemplate.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        style.setSpan(new ForegroundColorSpan(color2), taskEventInfo.length() - sourceTemplate.length(), taskEventInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        mHolder.tvname.setText(style);
                    } else {
                        // Both views are cleared, so a recycled holder shows nothing from its
                        // earlier item.
                        mHolder.tvname.setText("");
                        mHolder.tvsource.setText("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null != list && list.size() > 0 ? list.size() : 0;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname, tvsource;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
            tvsource = itemView.findViewById(R.id.tvsource);

        }
    }


}
