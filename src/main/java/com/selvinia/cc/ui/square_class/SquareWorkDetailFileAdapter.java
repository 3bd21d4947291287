/*
 * Lists file attachments as single text rows, each showing the title joined to its extension. The
 * caller passes the list through setDatas, which only keeps the reference and does not refresh the
 * view itself.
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

public class SquareWorkDetailFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MediaData2Bean> list;

    public SquareWorkDetailFileAdapter(Context context) {
        this.context = context;
    }


    public void setDatas(List<MediaData2Bean> mediaData2Beans) {
        this.list = mediaData2Beans;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the row is built without layout params from the
        // RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_file, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            ViewHolder vh = (ViewHolder) holder;
            // When the list is null or empty, getItemCount returns 0, so this guard only matters
            // for stale positions.
            if (list != null && list.size() > 0) {
                MediaData2Bean bean = list.get(position);
                if (bean != null) {
                    if (!StringUtil.isEmpty(bean.getTitle())) {
                        vh.tvname.setText(bean.getTitle());
                    } else {
                        vh.tvname.setText("");
                    }

                    // This block overwrites the text set just above: title "report" with ext "pdf"
                    // shows "report.pdf", an empty ext shows "report", and an empty title shows
                    // "".
                    if (!StringUtil.isEmpty(bean.getTitle())) {
                        if (!StringUtil.isEmpty(bean.getExt())) {
                            vh.tvname.setText(bean.getTitle() + "." + bean.getExt());
                        } else {
                            vh.tvname.setText(bean.getTitle());
                        }
                    } else {
                        vh.tvname.setText("");
                    }
                }
            }
        } catch (Exception e) {
            // A binding exception is logged and the row keeps whatever text it had.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (list != null && list.size() > 0) ? list.size() : 0;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;

        public ViewHolder(View inflate) {
            super(inflate);
            tvname = inflate.findViewById(R.id.tvname);
        }
    }
}
