/*
 * Shows recent chats as rows with a round avatar and a title. The caller supplies the Chat list
 * through setDataList, and getView picks the avatar image and its placeholder from the chat type.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class RecentChatAdapter extends BaseAdapter{
	
	Context context;

	/**
	 * Placeholder options: a default head for people and class chats, a group icon for group
	 * chats.
	 */
	DisplayImageOptions options;
	DisplayImageOptions groupOptions;
	List<Chat> listChat ;
	
	public RecentChatAdapter(Context context){
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
		groupOptions = ImageUtil.getImageOptionRound(R.drawable.group_default);
	}
	
	/**
	 * Does not call notifyDataSetChanged; the caller must do so for the list to redraw.
	 */
	public void setDataList(List<Chat> listChat){
		this.listChat = listChat;
	}

	@Override
	public int getCount() {
		return listChat!=null?listChat.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null on an empty or absent list, but an out-of-range position on a non-empty
		// list still reaches get.
		return listChat!=null&&listChat.size()>0?listChat.get(arg0):null;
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
			
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.recent_chat_item, null);
			
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.MsgFragment_icon);
			
			holder.tvTitle = (TextView) convertView.findViewById(R.id.MsgFragment_title);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(null != listChat && listChat.size()>0){
			Chat mChat = listChat.get(position);
			// The tag's first character is dropped, and the rest is the id used to build the
			// 128-pixel avatar URL; the tag must be non-null.
			String tag = mChat.getTag().substring(1, mChat.getTag().length());
			
			// chat type: 1 class, 2 group, 3 private
			switch (mChat.getType()) {
			case 1:
				ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(tag,128),
						holder.ivIcon, options);
				break;
			case 2:
				ImageUtil.displayImageHead(context, ImageUtil.getQiniuGroupIconUrl(tag,128),
						holder.ivIcon, groupOptions);
				break;
			case 3:
				ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(tag,128),
						holder.ivIcon, options);
				break;

			// For any other type the avatar is left unchanged, so a reused row can keep a previous
			// chat's image.
			default:
				break;
			}
			
			if(!TextUtils.isEmpty(mChat.getTitle())) {
				holder.tvTitle.setText(mChat.getTitle());
			}else{
				// Clearing the text stops a reused row from showing an earlier chat's title.
				holder.tvTitle.setText("");
			}
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
	}
}
