/*
 * Feeds a live-room chat list. Messages are replaced with setDataList or appended one at a time
 * with addData, and each change calls notifyDataSetChanged so the list redraws. getView fills a
 * name line and a content line for three message types, login, logout and say, each read from
 * LiveChatRec fields.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.LiveChatRec;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends BaseAdapter {
    Context context;
    List<LiveChatRec> listData;
    public LiveChatAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<LiveChatRec> list){
    	// The caller's list object itself is stored, so later changes made to it outside show up
    	// on the next redraw.
    	listData = list;
    	notifyDataSetChanged();
    }

    public void addData(LiveChatRec chatRec){
        // The list is created on first use so messages can be added before any setDataList call.
        if(listData == null ){
            listData = new ArrayList<LiveChatRec>();
        }

        listData.add(chatRec);
        notifyDataSetChanged();

    }
    
    @Override
    public int getCount() {
        if(listData == null || listData.size() <=0  ){
            return 0;
        }
        else{
            return listData.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(listData == null || listData.size() <=0  ){
            return null;
        }
        else{
            return listData.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
        	holder = new ViewHolder();
        	// All message types share one row layout.
        	convertView = LayoutInflater.from(context).inflate(
					R.layout.item_live_chat_left, null);
        	holder.name = (TextView) convertView.findViewById(R.id.name);
        	holder.content = (TextView) convertView.findViewById(R.id.content);
        	convertView.setTag(holder);  
        }
        else{
        	holder =(ViewHolder)convertView.getTag();
        }
        
        if (listData != null) {
        	LiveChatRec bean = listData.get(position);
        	if(bean != null)
        	{
				// The content colour is reset on every bind because the row may be recycled.
				holder.content.setTextColor(context.getResources().getColor(R.color.white));
				// login shows client_name, while logout and say show from_client_name; say also
				// adds a colon to the name and shows the message text. An empty or unrecognised
				// type sets no text, so a recycled row keeps the texts of its previous item.
				if (!StringUtil.isEmpty(bean.getType())){
					if(bean.getType().equals("login")){
						holder.name.setText("" + bean.getClient_name());
						holder.content.setText("进入直播间");
						holder.name.setTextColor(Color.parseColor("#ff7700"));
					}else if(bean.getType().equals("logout")){
						holder.content.setText("退出直播间");
						holder.name.setText("" + bean.getFrom_client_name());
						holder.name.setTextColor(Color.parseColor("#ff7700"));
					}
					else if(bean.getType().equals("say"))
					{
						holder.name.setText(bean.getFrom_client_name() + ":");
						holder.content.setText(bean.getContent());
						holder.name.setTextColor(context.getResources().getColor(R.color.live_orange));
					}
				}
        	}
        }
        
        return convertView;
    }
    class ViewHolder{
    	TextView name;
    	TextView content;
    }
}
