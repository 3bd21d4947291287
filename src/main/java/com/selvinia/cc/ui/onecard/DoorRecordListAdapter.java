/*
 * Binds a list of Trace entries into timeline rows, one row per entry, each holding the entry's
 * time and a nested ListView. For every row, getView hands that Trace's record list to a fresh
 * DoorRecordListItemAdapter, and the nested list renders the individual entries. Data arrives
 * through setDataList, which does not notify the list, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.selvinia.cc.ui.onecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁记录时间轴 列表item，每项内嵌当日的出入记录列表
 */
public class DoorRecordListAdapter extends BaseAdapter
{
    /**
     * Starts as an empty list so getCount returns 0 before setDataList is called; the setter
     * replaces this reference rather than copying items into it.
     */
    private List<Trace> traceList = new ArrayList<>(1);

    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;

    private Context context;

    public DoorRecordListAdapter(Context context)
    {
        this.context = context;
    }

    public void setDataList(List<Trace> traceList)
    {
        this.traceList = traceList;

    }

    @Override
    public int getCount()
    {
        // A null list and an empty list both give 0 rows.
        return traceList != null && traceList.size() > 0 ? traceList.size() : 0;
    }

    @Override
    public Trace getItem(int position)
    {
        return traceList != null && traceList.size() > 0 ? traceList.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Compares the position with the constant TYPE_TOP, which is 0, so only the first row is
        // TYPE_TOP; for example position 0 gives 0 and position 3 gives 1.
        return position == TYPE_TOP ? TYPE_TOP : TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Trace item = getItem(position);

        ViewHolder holder = null;

        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        }
        else
        {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_door_record, parent, false);

            holder.tvAcceptTime = (TextView) convertView.findViewById(R.id.tvAcceptTime);
            holder.tvAcceptStation = (TextView) convertView.findViewById(R.id.tvAcceptStation);
            holder.tvTopLine = (TextView) convertView.findViewById(R.id.tvTopLine);
            holder.tvDot = (TextView) convertView.findViewById(R.id.tvDot);
            holder.list_view = (ListView) convertView.findViewById(R.id.list_view);
            convertView.setTag(holder);
        }

        // Both view types apply the same line visibility, grey text (0xFF999999) and normal dot,
        // and this styling is set on every bind because a recycled row may have been used at
        // either position.
        if (getItemViewType(position) == TYPE_TOP) {
            holder.tvTopLine.setVisibility(View.VISIBLE);
            holder.tvAcceptTime.setTextColor(0xFF999999);
            holder.tvAcceptStation.setTextColor(0xFF999999);
            holder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            holder.tvTopLine.setVisibility(View.VISIBLE);
            holder.tvAcceptTime.setTextColor(0xFF999999);
            holder.tvAcceptStation.setTextColor(0xFF999999);
            holder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        }
        // A new nested adapter is built on every bind, so a recycled row never keeps the previous
        // Trace's records.
        DoorRecordListItemAdapter listadapter = new DoorRecordListItemAdapter(context,item.getListRecord());
        holder.list_view.setAdapter(listadapter);
        holder.tvAcceptTime.setText(item.getAcceptTime());
        return convertView;
    }

    static class ViewHolder
    {
        public TextView tvAcceptTime;
        public TextView tvAcceptStation;
        public TextView tvTopLine;
        public TextView tvDot;
        public ListView list_view;
    }

}
