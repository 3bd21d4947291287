package com.selvinia.cc.ui.vote;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.PxListBean;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * The list of online selections: one row per selection with its title, school, publisher and
 * voting period; a tap goes to the PxListItemClickListener.
 */
public class RecyclerPxListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private List<PxListBean> mList;
    private PxListItemClickListener pxListItemClickListener;
    /**
     * 0: the list fits on one screen; 1: more can be loaded; 2: everything is loaded.
     */
    private int lastPositionShowState;

    public RecyclerPxListAdapter(Activity activity) {
        mContext = activity;
    }

    public void setPxListItemClickListener(PxListItemClickListener pxListItemClickListener) {
        this.pxListItemClickListener = pxListItemClickListener;
    }

    public void setList(List<PxListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setLastPositionShowState(int lastPositionShowState) {
        this.lastPositionShowState = lastPositionShowState;
    }

    public void removeItemPosition(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size() - position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PxListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wjx_list_2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        PxListHolder holder = (PxListHolder) viewHolder;
        final PxListBean bean = mList.get(position);
        holder.tvTitle.setText(StringUtil.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        holder.tvOrgName.setText(StringUtil.isEmpty(bean.getOrgname()) ? "" : bean.getOrgname());
        holder.tvTopname.setText(StringUtil.isEmpty(bean.getRealname()) ? "" : bean.getRealname());
        String start = bean.getHome_vote_start_time_txt();
        String end = bean.getHome_vote_end_time_txt();
        holder.tvMode.setText(StringUtil.isEmpty(start) && StringUtil.isEmpty(end) ? ""
                : (StringUtil.isEmpty(start) ? "" : start) + " - " + (StringUtil.isEmpty(end) ? "" : end));
        holder.time.setText(StringUtil.isEmpty(bean.getCreat_at_txt()) ? "" : bean.getCreat_at_txt());
        holder.answer_status.setText("");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pxListItemClickListener != null) {
                    pxListItemClickListener.itemClick(position, bean);
                }
            }
        });
    }

    static class PxListHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvOrgName;
        TextView tvTopname;
        TextView tvMode;
        TextView time;
        TextView answer_status;

        PxListHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvOrgName = (TextView) itemView.findViewById(R.id.tvOrgname);
            tvTopname = (TextView) itemView.findViewById(R.id.tvTopname);
            tvMode = (TextView) itemView.findViewById(R.id.tvMode);
            time = (TextView) itemView.findViewById(R.id.time);
            answer_status = (TextView) itemView.findViewById(R.id.answer_status);
        }
    }

    public interface PxListItemClickListener {
        void itemClick(int position, PxListBean pxListBean);
    }
}
