/*
 * Lists groups; each row holds a header with two names and a grid of that group's videos, which is
 * read from the database on every bind. For each row, getView builds a new VideoAdapter that
 * shares the play listener and fills it from DataBaseUtil.getVideoList by gid. It then decides
 * whether the header, grid and divider are shown. Consecutive rows with the same gid show the
 * header only once.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoGroupAdapter extends BaseAdapter {
    Context context;

    /**
     * The caller's list, held directly; the add methods and clearDataList change it in place.
     */
    List<Mygroup> list;

    MicrovideoPlayListener mvpListener;

    public VideoGroupAdapter(Context context, MicrovideoPlayListener mvpListener) {
        this.context = context;
        this.mvpListener = mvpListener;
    }

    public void setDataList(List<Mygroup> list) {
        this.list = list;
    }

    public void addDataList(List<Mygroup> listTemp) {
        if (list == null) {
            list = new ArrayList<Mygroup>();
        }
        list.addAll(listTemp);
    }

    /**
     * Prepends the whole batch at index 0 and keeps its order: existing [C] plus [A, B] gives [A,
     * B, C].
     */
    public void addDataListPosition(List<Mygroup> listTemp) {
        if (list == null) {
            list = new ArrayList<Mygroup>();
        }
        list.addAll(0, listTemp);
    }

    /**
     * Clears and drops the list whenever it is non-null, empty or not.
     */
    public void clearDataList() {
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    @Override
    public int getCount() {
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_group, null);

            holder = new ViewHolder();
            holder.layout_name = (LinearLayout) convertView.findViewById(R.id.layout_name);
            holder.tvPname = (TextView) convertView.findViewById(R.id.tvPname);
            holder.tvOrgname = (TextView) convertView.findViewById(R.id.tvOrgname);
            holder.gridview_photo = (GridView) convertView.findViewById(R.id.gridview_photo);
            holder.line = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Mygroup bean = list.get(position);

        if (bean != null) {
            // First pass at the header: it is hidden when the gid matches the previous row's and
            // shown otherwise. showGvDataView may change this next.
            if (position > 0 && !StringUtil.isEmpty(bean.getGid()) && bean.getGid().equals(list.get(position - 1).getGid())) {
                showPnameView(holder, false);
            } else {
                showPnameView(holder, true);
            }

            holder.tvPname.setText(bean.getPname());
            holder.tvOrgname.setText(bean.getName());

            // A new adapter on each bind means a recycled row never keeps the previous group's
            // videos.
            VideoAdapter adapter = new VideoAdapter(context, mvpListener);
            holder.gridview_photo.setAdapter(adapter);
            // This runs after showPnameView. If videos exist, the header and divider are shown,
            // then hidden again below for a repeated gid. If none exist, the header, grid and
            // divider are hidden.
            showGvDataView(holder, adapter, bean.getGid());
            if (position > 0 && !StringUtil.isEmpty(bean.getGid()) && bean.getGid().equals(list.get(position - 1).getGid())) {
                showPnameView(holder, false);
            }
        }
        return convertView;
    }

    /**
     * Runs a database query synchronously from getView for every bound row. A null or empty result
     * hides the header, grid and divider. Any videos are put into the grid's adapter, which is
     * then refreshed.
     */
    private void showGvDataView(ViewHolder holder, VideoAdapter adapter, String gid) {
        List<VideoBean> listVideo = DataBaseUtil.getVideoList(gid);

        if (listVideo != null && listVideo.size() > 0) {
            holder.layout_name.setVisibility(View.VISIBLE);
            holder.gridview_photo.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            adapter.setDataList(listVideo);
            adapter.notifyDataSetChanged();
        } else {
            holder.line.setVisibility(View.GONE);
            holder.layout_name.setVisibility(View.GONE);
            holder.gridview_photo.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the header and the divider together and leaves the grid's visibility to
     * showGvDataView.
     */
    private void showPnameView(ViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.layout_name.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.layout_name.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
    }

    /**
     * Views of one item_video_group row, cached in its tag.
     */
    class ViewHolder {
        LinearLayout layout_name;
        TextView tvPname;
        TextView tvOrgname;
        GridView gridview_photo;

        View line;
    }
}
