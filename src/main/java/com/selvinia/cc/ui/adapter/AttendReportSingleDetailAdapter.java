/*
 * Shows a list of AttendReportSingleDetailBean items, one row per bean with a title and a content
 * text, reusing row views through a ViewHolder stored as the view's tag. setData swaps the list
 * and redraws, and each row's text comes from getTitleByType and getContent.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.AttendReportSingleDetailBean;

import java.util.List;

public class AttendReportSingleDetailAdapter extends BaseAdapter {

    private Context mContext;

    private List<AttendReportSingleDetailBean> list;

    public AttendReportSingleDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<AttendReportSingleDetailBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown before setData.
        return list == null ? 0 : list.size();
    }

    @Override
    public AttendReportSingleDetailBean getItem(int position) {
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView title, content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the holder saves the two lookups for recycled views.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attend_report_single_detail_list, null);
            holder.title= (TextView)convertView.findViewById(R.id.tvtitle);
            holder.content= (TextView)convertView.findViewById(R.id.tvcontent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AttendReportSingleDetailBean bean = getItem(position);
        // Binding is skipped for a null bean, which getItem returns only when the list is null or
        // empty.
        if (bean != null) {
            String title = getTitleByType(bean);
            holder.title.setText(title);
            holder.content.setText(getContent(bean));
        }

        return convertView;
    }

    private String getTitleByType(AttendReportSingleDetailBean bean) {
        return "";
    }
    private String getContent(AttendReportSingleDetailBean bean) {
        return "";
    }
}
