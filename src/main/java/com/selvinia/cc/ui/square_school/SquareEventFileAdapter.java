/*
 * Shows a list of file entries, one text line per MediaData2Bean, built from the bean's title and
 * extension.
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

public class SquareEventFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MediaData2Bean> list;

    public SquareEventFileAdapter(Context context, List<MediaData2Bean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout_ attributes on the item's root are
        // not applied against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_space_home_file, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            ViewHolder mHolder = (ViewHolder) holder;
            // A null bean leaves whatever text the recycled holder already had.
            if (null != list && list.size() > 0) {
                MediaData2Bean bean = list.get(position);
                if (null != bean) {
                    if (!StringUtil.isEmpty(bean.getTitle())) {
                        // The name is the title, a dot and the extension: title "plan" with ext
                        // "pdf" shows "plan.pdf". An empty title shows nothing.
                        mHolder.tvname.setText(bean.getTitle()+"."+ bean.getExt());
                    } else {
                        mHolder.tvname.setText("");
                    }
                }
            }
    } catch (Exception e) {
            // Errors such as a failed holder cast are printed, and the row stays as it was bound.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null != list && list.size() > 0 ? list.size() : 0;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
        }
    }

}
