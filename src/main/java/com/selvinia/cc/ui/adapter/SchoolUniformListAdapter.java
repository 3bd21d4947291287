/*
 * Binds school uniform activities to list rows, each showing a subject, a date range and a status.
 * The status appears either as plain text or as a coloured badge inside a separate layout. The
 * set, add and clear methods manage the backing list that getCount, getItem and getView read.
 * getView recycles rows through a ViewHolder kept in the view's tag, and on each bind it resets
 * the status views before applying the row's status.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.UniformActivtyBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolUniformListAdapter extends BaseAdapter {

    Context context;
    DisplayImageOptions defaultOptions=ImageUtil.getImageRes(R.drawable.loadimg_bg);
    DisplayImageOptions options;
    /**
     * Backing list, null until it is set or added to. setDataList keeps the caller's list object,
     * so later adds and clears act on that object.
     */
    List<UniformActivtyBean> listActivity;

    public SchoolUniformListAdapter(Context context) {
        this.context=context;
        options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
    }

    public void setDataList(List<UniformActivtyBean> listActivity) {
        this.listActivity = listActivity;
    }

    /**
     * Creates the list on the first append when none was set.
     */
    public void addDataList(List<UniformActivtyBean> list){
        if (listActivity==null){
            listActivity = new ArrayList<UniformActivtyBean>();
        }
        listActivity.addAll(list);
    }

    /**
     * Clears and drops the list only when it has items. In either case getCount then returns 0.
     */
    public void clearDataList(){
        if(listActivity!=null && listActivity.size()>0) {
            listActivity.clear();
            listActivity=null;
        }
    }

    /**
     * Puts the activity at the front, so every other row and its position-based id move down by
     * one.
     */
    public void addAblum(UniformActivtyBean albumDetailsBean){
        if (listActivity==null){
            listActivity = new ArrayList<UniformActivtyBean>();
        }
        listActivity.add(0, albumDetailsBean);
    }

    @Override
    public int getCount() {
        return listActivity != null && listActivity.size() > 0 ? listActivity.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null. A position past the end still reaches List.get and
        // throws.
        return listActivity != null && listActivity.size() > 0 ? listActivity.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Child lookups happen only for a newly inflated row. Recycled rows reuse the ViewHolder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_school_uniform_list, null);
            holder = new ViewHolder();
            holder.task_name = (TextView) convertView.findViewById(R.id.task_name);
            holder.task_time = (TextView) convertView.findViewById(R.id.task_time);
            holder.task_status = (TextView) convertView.findViewById(R.id.task_status);
            holder.task_status_ing = (TextView) convertView.findViewById(R.id.task_status_ing);
            holder.layout_status_ing = (RelativeLayout) convertView.findViewById(R.id.layout_status_ing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (listActivity != null && listActivity.size() > 0) {
            UniformActivtyBean albumDetailsBean=listActivity.get(position);
            if(albumDetailsBean!=null){
                holder.task_name.setText(albumDetailsBean.getSubject());
                // The text is built from whichever times are set. Start only gives "start", end
                // only gives "至end", both give "start至end", and neither gives empty text.
                StringBuilder sb=new StringBuilder();
                if(albumDetailsBean.getStart_time()>0){
                    // Times are in seconds. The 1000L factor keeps the product in long arithmetic,
                    // so 1600000000 becomes 1600000000000 ms without int overflow.
                    sb.append(DateUtil.showTimeSimpleFormatYmd(albumDetailsBean.getStart_time() * 1000L));
                }
                if(albumDetailsBean.getEnd_time()>0){
                    sb.append("至");
                    sb.append(DateUtil.showTimeSimpleFormatYmd(albumDetailsBean.getEnd_time() * 1000L));
                }
                // Both branches set the text, so a recycled row never keeps the previous row's
                // dates.
                if(!StringUtil.isEmpty(sb.toString())){
                    holder.task_time.setText(sb.toString());
                }else{
                    holder.task_time.setText("");
                }

                // These lines reset what a previous bind may have changed: no background, plain
                // status visible and badge layout hidden. Each switch case then changes only what
                // it needs.
                holder.task_status.setBackgroundResource(0);
                holder.task_status.setVisibility(View.VISIBLE);
                holder.layout_status_ing.setVisibility(View.GONE);

                holder.layout_status_ing.setVisibility(View.GONE);
                // Statuses 2 and -1 show text in the plain status view. Statuses 1 and 0 hide that
                // view and show the badge, green for 1 and orange for 0. Any other status shows
                // empty plain text.
                switch (albumDetailsBean.getStatus()){
                    case 2:
                        holder.task_status.setText(context.getString(R.string.str_uniform_task_status_2));
                        break;
                    case 1:
                        holder.task_status.setVisibility(View.GONE);
                        holder.layout_status_ing.setVisibility(View.VISIBLE);
                        holder.task_status_ing.setBackgroundResource(R.drawable.shape_green);
                        holder.task_status_ing.setText(context.getString(R.string.str_uniform_task_status_1));
                        break;
                    case 0:
                        holder.task_status.setVisibility(View.GONE);
                        holder.layout_status_ing.setVisibility(View.VISIBLE);
                        holder.task_status_ing.setBackgroundResource(R.drawable.shape_orange);
                        holder.task_status_ing.setText(context.getString(R.string.str_uniform_task_status_0));
                        break;
                    case -1:
                        holder.task_status.setText(context.getString(R.string.str_uniform_task_status_1_d));
                        break;
                    default:
                        holder.task_status.setText("");
                        break;
                }

            }

        }
        return convertView;
    }

    /**
     * Caches the row's child views, created once for each inflated row.
     */
    class ViewHolder {
        TextView task_name;
        TextView task_time;
        TextView task_status;
        TextView task_status_ing;
        RelativeLayout layout_status_ing;
    }

}
