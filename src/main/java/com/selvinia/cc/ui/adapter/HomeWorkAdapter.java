/*
 * Binds notice items into rows showing the publisher's thumbnail, title, name, publish time and a
 * receipt badge. setItems swaps the list and redraws. showOrgName, fixed at construction, picks
 * between organization name and real name for every row. The receipt badge depends on the item's
 * receipt type, on whether the current user published it or is a teacher, and on whether it has
 * already been receipted.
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
import com.selvinia.cc.bean.HomeWorkBean;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 通知列表adapter
 * 
 */
public class HomeWorkAdapter extends BaseAdapter
{
    List<HomeWorkBean> items;
    Context context;
    boolean showOrgName;
    DisplayImageOptions imageOptions;
    public HomeWorkAdapter(Context context, boolean showOrgName)
    {
        this.context = context;
        this.showOrgName = showOrgName;
        // Rounded thumbnail options with the default head icon as placeholder, built once and
        // shared by every row.
        imageOptions = ImageUtil.buildRoundedOptions(R.drawable.head_default_icon);
    }

    /**
     * Keeps the caller's list by reference and redraws at once.
     */
    public void setItems(List<HomeWorkBean> list)
    {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A null list and an empty list both give zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	HomeWorkViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new HomeWorkViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bannounce_list, null);
            viewHolder.headView = (ImageView)convertView.findViewById(R.id.head);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.title);
            viewHolder.receiptView = (TextView)convertView.findViewById(R.id.receipt);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.name);
            viewHolder.dateView = (TextView)convertView.findViewById(R.id.date);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (HomeWorkViewHolder)convertView.getTag();
        }

        if (items != null && items.size() > 0) {
            HomeWorkBean bean = items.get(position);
            if(bean != null){
                // The thumbnail URL is derived from the publisher's ccid at size 128.
                ImageUtil.displayImage(context,ImageUtil.contactThumbnailUrl(bean.getCcid(), 128),viewHolder.headView,imageOptions);
                viewHolder.titleView.setText(bean.getTitle());
                //显示发布者的机构名称
                if(showOrgName){
                    viewHolder.nameView.setText(bean.getOrgname());
                }else{
                	//显示发布者姓名
                	viewHolder.nameView.setText(bean.getRealname());
                	
                }
                // creat_at is in seconds; multiplying by 1000L in long arithmetic gives
                // milliseconds for SimpleDateFormat, e.g. 90 becomes 90000, formatted in the
                // default time zone as year-month-day hour:minute.
                long createdAtLong = bean.getCreat_at() * 1000L;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dateString = sdf.format(createdAtLong);
                viewHolder.dateView.setText(dateString);
                // Receipt type 1 means a receipt is requested; any other type hides the badge.
                if(bean.getReceipt_type() == 1){
                	//需要回执
                    if(!StringUtil.isEmpty(bean.getCcid()) && bean.getCcid().equals(XwgUtils.getCcid(context))){
                    	//是自己发的，不让回执
                    	viewHolder.receiptView.setVisibility(View.GONE);
                    }else if (XwgUtils.isTeacher(context)) {
                    	//是老师，不让回执
                    	viewHolder.receiptView.setVisibility(View.GONE);
                    }else{
                    	// For other viewers, receipted 0 shows the pending receipt drawable, 1
                    	// shows the receipted drawable, and any other value hides the badge. Every
                    	// branch sets the visibility, so a recycled row never keeps a stale badge.
                    	switch (bean.getReceipted()) {
                    	case 0:
                    		viewHolder.receiptView.setVisibility(View.VISIBLE);
                    		viewHolder.receiptView.setBackgroundResource(R.drawable.receipt);
                    		break;
                    	case 1:
                    		viewHolder.receiptView.setVisibility(View.VISIBLE);
                    		viewHolder.receiptView.setBackgroundResource(R.drawable.receipted);
                    		break;
                    	default:
                    		viewHolder.receiptView.setVisibility(View.GONE);
                    		break;
                    	}
                    }
                }else{
                    viewHolder.receiptView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    class HomeWorkViewHolder{
        ImageView headView;
        TextView titleView;
        TextView receiptView;
        TextView nameView;
        TextView dateView;
        
    }
}
