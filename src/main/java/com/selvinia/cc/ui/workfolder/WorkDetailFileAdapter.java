/*
 * Shows each MediaData2Bean as one text row that holds its file name. setDatas stores the caller's
 * list, and a null or empty list gives no rows. Each bind writes the title, joined to the
 * extension when both are present.
 */
package com.selvinia.cc.ui.workfolder;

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

public class WorkDetailFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MediaData2Bean> list;

    public WorkDetailFileAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<MediaData2Bean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creates the nested ViewHolder below, which shadows the package-level ViewHolder inside
        // this class.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_file, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Any failure in the cast or the bind is caught and printed, and the row keeps
            // whatever text it had.
            ViewHolder viewHolder1 = (ViewHolder) holder;
            if (null != list && list.size() > 0) {
                MediaData2Bean data = list.get(position);
                if (null != data) {
                    if (!StringUtil.isEmpty(data.getTitle())) {
                        viewHolder1.tvname.setText(data.getTitle());
                    } else {
                        viewHolder1.tvname.setText("");
                    }

                    // Title and extension are joined with a dot, so notes and docx give
                    // notes.docx. An empty title gives empty text even when an extension exists,
                    // and a null item leaves the row untouched.
                    if (!StringUtil.isEmpty(data.getTitle())) {
                        if (!StringUtil.isEmpty(data.getExt())) {
                            viewHolder1.tvname.setText(data.getTitle() + "." + data.getExt());
                        } else {
                            viewHolder1.tvname.setText(data.getTitle());
                        }
                    } else {
                        viewHolder1.tvname.setText("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (null != list && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
        }
    }
}
