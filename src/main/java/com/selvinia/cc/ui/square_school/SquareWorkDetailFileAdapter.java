/*
 * Lists attached files by name. Each row shows the title followed by "." and the extension when an
 * extension is present. setDatas keeps the given list without notifying, so the caller has to
 * trigger a refresh itself, and getItemCount reports 0 for a null or empty list.
 */
package com.selvinia.cc.ui.square_school;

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

public class SquareWorkDetailFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MediaData2Bean> list;

    public SquareWorkDetailFileAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and does not notify the adapter.
     */
    public void setDatas(List<MediaData2Bean> comments) {
        this.list = comments;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the root layout params from the item XML.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_file, null));

    }

    /**
     * The second block overwrites the first: title "report" with ext "pdf" gives "report.pdf", and
     * an empty title gives "" whatever the ext is. A null bean returns early, leaving whatever
     * text the recycled row held before. Any exception is printed and the row is left as it was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (null != list && list.size() > 0) {
                final MediaData2Bean commentBean = list.get(position);
                if (commentBean == null) {
                    return;
                }
                if (!StringUtil.isEmpty(commentBean.getTitle())) {
                    viewHolder.tvname.setText(commentBean.getTitle());
                } else {
                    viewHolder.tvname.setText("");
                }
                if (!StringUtil.isEmpty(commentBean.getTitle())) {
                    if (!StringUtil.isEmpty(commentBean.getExt())) {
                        viewHolder.tvname.setText(commentBean.getTitle() + "." + commentBean.getExt());
                    } else {
                        viewHolder.tvname.setText(commentBean.getTitle());
                    }

                } else {
                    viewHolder.tvname.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (null != list && list.size() > 0) {
            count = list.size();
        }
        return count;
    }

    /**
     * Holds the single name TextView looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;

        public ViewHolder(View rootView) {
            super(rootView);
            tvname = (TextView) rootView.findViewById(R.id.tvname);
        }
    }


}
