/*
 * RecyclerView adapter that lists file attachments by name. setDatas stores the MediaData2Bean
 * list and getItemCount reports its size. Each bind writes the item's title into the row's single
 * TextView, joined to its extension by a dot when there is one. setDatas does not notify, so the
 * caller must call notifyDataSetChanged.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class WorkDetailFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public WorkDetailFileAdapter(Context context) {
        this.context = context;
    }

    private List<MediaData2Bean> list;

    public void setDatas(List<MediaData2Bean> list2) {
        this.list = list2;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater does not apply the layout params from
        // the item XML's root.
        ViewHolder h = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_work_file, null));
        return h;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            ViewHolder h = (ViewHolder) holder;
            if (list != null && list.size() > 0) {
                MediaData2Bean bean = list.get(position);
                if (bean != null) {
                    if (!StringUtil.isEmpty(bean.getTitle()))
                        h.tvname.setText(bean.getTitle());
                    else h.tvname.setText("");
                    // This second check sets the final text and overrides the one above. Title
                    // "report" with ext "pdf" shows "report.pdf", with no ext it shows "report",
                    // and an empty title shows "" even when an ext is set.
                    if(!StringUtil.isEmpty(bean.getTitle())){
                        if(!StringUtil.isEmpty(bean.getExt()))
                            h.tvname.setText(bean.getTitle()+"."+bean.getExt());
                        else h.tvname.setText(bean.getTitle());
                    }
                    else h.tvname.setText("");
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and the row keeps its previous text.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so binding never runs before setDatas.
        return list != null && list.size() > 0 ? list.size() : 0;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;

        public ViewHolder(View view) {
            super(view);
            this.tvname = (TextView) view.findViewById(R.id.tvname);
        }
    }

}
