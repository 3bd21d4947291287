/*
 * Shows one row per poll option with its vote count and, when found, the option's title from the
 * announcement's poll list. A tap opens the poll receipt list screen for that option's voter list.
 * The row list is held by reference: setDatas swaps it silently, while setDelete removes a row and
 * redraws.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceDetailPollReceiptList2Activity;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class AnnounceReceiptPollListAdapter extends RecyclerView.Adapter<AnnounceReceiptPollListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PollIDetailBean> datas;
    private BannounceBean bannounceBean;

    public AnnounceReceiptPollListAdapter(Context context, ArrayList<PollIDetailBean> data, BannounceBean bannounceBean) {
        // The empty list made here is overwritten by data on the next line, so datas is null when
        // null is passed; getItemCount then reports zero rows.
        this.datas = new ArrayList<>();
        this.context = context;
        this.datas = data;
        this.bannounceBean = bannounceBean;
    }

    /**
     * Does not notify the RecyclerView, so callers must call notifyDataSetChanged afterwards or
     * the shown rows stay stale.
     */
    public void setDatas(ArrayList<PollIDetailBean> datas) {
        this.datas = datas;
    }

    /**
     * A null or empty list is left untouched; otherwise the row at position is removed and every
     * row is rebound.
     */
    public void setDelete(int position){
        if(datas != null && datas.size() > 0){
            datas.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_announce_recipet_poll, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PollIDetailBean data = datas.get(position);
        if (data != null) {
            try {
                holder.tv_1.setText(data.getOption() + ":");
                // Cleared first because holders are recycled; without this a row whose option has
                // no matching PollBean would keep an earlier row's title.
                holder.tv_2.setText("");
                if (bannounceBean != null && bannounceBean.getPoll() != null && bannounceBean.getPoll().size() > 0) {
                    for (PollBean bean : bannounceBean.getPoll()) {
                        // Matching is by exact option string and the first hit wins, e.g. option
                        // "B" shows the title of the first PollBean whose option is "B".
                        if (bean != null && !StringUtil.isEmpty(bean.getOption()) && bean.getOption().equals(data.getOption())) {
                            holder.tv_2.setText(bean.getTitle());
                            break;
                        }
                    }
                }
                holder.tv_3.setText(data.getCount() + "人");
                // Rebound on every bind so the listener captures this row's data and passes its
                // voter list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnnounceDetailPollReceiptList2Activity.actionStart(context, bannounceBean, data.getList());
                    }
                });
            } catch (Exception e) {
                // A failure partway leaves the row only partly filled from this bind.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_1 = itemView.findViewById(R.id.tv_1);
            tv_2 = itemView.findViewById(R.id.tv_2);
            tv_3 = itemView.findViewById(R.id.tv_3);
        }
    }

}
