/*
 * Lists honor entries, one row each with a title, the publisher's real name, a publish time
 * formatted by DateUtil.showTime and a round avatar built from the entry's ccid. The list given to
 * the constructor or setData is held by reference. getView inflates item_honorfragment only for
 * new rows and caches its views in a Holder tag, and initView fills them.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class HonorFragmentAdapter extends BaseAdapter {
    private Context mContext;
    private List<HonorInfo> list;
    DisplayImageOptions options;

    public void setData(List<HonorInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public HonorFragmentAdapter(Context mContext, List<HonorInfo> list) {
        this.mContext = mContext;
        this.list = list;

        // Built once and shared by all rows; head_default_icon is passed to the round image
        // options.
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    }

    @Override
    public int getCount() {
        return (list == null ? 0 : list.size());
    }

    @Override
    public Object getItem(int position) {
        // Every position gives a null item and id 0, so callers must read entries from their own
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        Holder holder = null;
        if (contentView == null) {
            holder = new Holder();
            contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_honorfragment, null);
            holder.ivIcon = (ImageView) contentView
                    .findViewById(R.id.item_honorfragment_icon);
            holder.tvTitle = (TextView) contentView
                    .findViewById(R.id.item_honorfragment_title);
            holder.tvName = (TextView) contentView
                    .findViewById(R.id.item_honorfragment_name);
            holder.tvTime = (TextView) contentView
                    .findViewById(R.id.item_honorfragment_time);
            contentView.setTag(holder);
        } else {
            holder = (Holder) contentView.getTag();
        }

        // An empty list or a null entry returns the row unfilled, so a recycled view keeps its
        // previous content.
        if (list == null || list.size() <= 0) {
            return contentView;
        }
        HonorInfo info = list.get(position);
        if (info == null) {
            return contentView;
        }
        initView(info, holder);

        return contentView;
    }

    private void initView(HonorInfo info, Holder holder) {
        String title = info.getTitle();
        String name = info.getRealname();
        long time = info.getPubtime();
        // pubtime is scaled by 1000 to milliseconds before formatting.
        holder.tvTime.setText(DateUtil.showTime(time * 1000L));
        holder.tvTitle.setText(title);
        holder.tvName.setText(name);
        // The avatar URL comes from the entry's ccid rather than from a stored image address.
        ImageUtil.displayImageHead(mContext, ImageUtil.getQiniuHeadUrl(info.getCcid(), 128), holder.ivIcon, options);
    }

    /**
     * Nested holder used by this adapter, separate from the package-level Holder.
     */
    static class Holder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvName;
        TextView tvTime;

    }
}
