/*
 * Lists honor entries with a badge image, a title, the publisher's name, a formatted publish time
 * and the organisation name. The list passed to the constructor or setData is held by reference.
 * getView reuses the HonorHolder cached in the row tag, and init writes each entry's values into
 * it.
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

public class HonorListAdapter extends BaseAdapter {

    private List<HonorInfo> list;
    private Context mContext;
    DisplayImageOptions options;

    public HonorListAdapter(Context mContext, List<HonorInfo> list) {
        this.list = list;
        this.mContext = mContext;
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    }

    public void setData(List<HonorInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The entry is read before any view work; getView is called only for positions below
        // getCount, so the list is non-null.
        HonorInfo info = list.get(i);
        HonorHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_honorlist, null);
            holder = new HonorHolder();
            holder.receivetime = (TextView) view.findViewById(R.id.item_honorlist_receivetime);
            holder.icon = (ImageView) view.findViewById(R.id.item_honorlist_icon);
            holder.pubtime = (TextView) view.findViewById(R.id.item_honorlist_pubtime);
            holder.title = (TextView) view.findViewById(R.id.item_honorlist_title);
            holder.realname = (TextView) view.findViewById(R.id.item_honorlist_realname);
            holder.content = (TextView) view.findViewById(R.id.item_honorlist_content);
            holder.divideline = view.findViewById(R.id.item_honorlist_line);
            view.setTag(holder);
        } else {
            holder = (HonorHolder) view.getTag();
        }
        init(holder, info);
        return view;
    }

    private void init(HonorHolder holder, HonorInfo info) {
        String title = info.getTitle();
        String realname = info.getRealname();
        long timeStamp = info.getPubtime();
        int resId = info.getResId();
        info.getContent();
        // pubtime is scaled by 1000 to milliseconds before formatting.
        holder.pubtime.setText(DateUtil.showTimeSimpleFormat(timeStamp * 1000L));
        holder.title.setText(title);
        holder.realname.setText("发布者 :" + realname);
        // A resId of -1 falls back to the h1 drawable. The badge is set as the background, not the
        // image content.
        if (resId != -1) {
            holder.icon.setBackgroundResource(resId);
        } else {
            holder.icon.setBackgroundResource(R.drawable.h1);
        }
        // The content field shows the organisation name rather than the entry's content text.
        holder.content.setText(info.getOrgname());

    }

    /**
     * Caches one row's views; it is stored as the row view's tag.
     */
    static class HonorHolder {
        TextView receivetime;
        ImageView icon;
        TextView pubtime;
        TextView title;
        TextView realname;
        TextView content;
        View divideline;
    }
}
