package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * Chat list rows. The list may be null, and then the count is zero. Items are read in place and
 * never copied.
 */
public class MessageAdapter extends BaseAdapter {
	List<Chat> listChat;
	Context context;
	DisplayImageOptions options;
	DisplayImageOptions groupOptions;
	String updatedGid="";
	private ListView listView;

	public MessageAdapter(Context context) {
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
		groupOptions = ImageUtil.getImageOptionRound(R.drawable.group_default);
	}

	public void setDataList(List<Chat> listChat) {
		this.listChat = listChat;
	}
	public void setUpdatedGid(String updatedGid) {
		this.updatedGid = updatedGid;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}


	@Override
	public int getCount() {
		return listChat != null ? listChat.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the position must be in range.
		return listChat != null && listChat.size() > 0 ? listChat.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reads listChat without a null check, so this relies on getCount having been non-zero.
		Chat chat = listChat.get(position);
		final View view;//将要显示在界面上的view对象
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.message_item, null);

			holder.rlItem = (RelativeLayout) view.findViewById(R.id.MsgFragment_item_rl);
			holder.ivIcon = (ImageView) view.findViewById(R.id.MsgFragment_icon);
			holder.ivRedPoint = (ImageView) view.findViewById(R.id.MsgFragment_icon_redPoint);
			holder.tvTitle = (TextView) view.findViewById(R.id.MsgFragment_title);
			holder.tvContent = (EmojiconTextView) view.findViewById(R.id.MsgFragment_content);
			holder.tvDate = (TextView) view.findViewById(R.id.MsgFragment_time);
			holder.ivnotice_set = (ImageView) view.findViewById(R.id.ivnotice_set);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

		}

		// Drops the first character of the tag, e.g. "x42" becomes "42". An empty tag throws here,
		// because substring(1, 0) is out of range.
		String gid=chat.getTag().substring(1, chat.getTag().length());

		int type =chat.getType();
		// Types other than 1, 2 and 3 load no image, so a reused view keeps the previous row's
		// icon.
		switch (type){
			case 1:
				ImageUtil.displayImageHead(context, ImageUtil
                        .getQiniuHeadUrl(gid, 128), holder.ivIcon, options);
				break;
			case 2://群聊
				ImageUtil.displayImageHead(context, ImageUtil
                        .getQiniuGroupIconUrl(gid, 128), holder.ivIcon, groupOptions);
				break;
			case 3:
				ImageUtil.displayImageHead(context, ImageUtil
                        .getQiniuHeadUrl(gid, 128), holder.ivIcon, options);
				break;
		}

		// Only a stick value of exactly 0 gets the selectable white background. Any other value,
		// including negatives, gets the solid pinned colour.
		if (chat.getStick() == 0) {
			holder.rlItem.setBackgroundResource(R.drawable.selector_white);
		} else {
			holder.rlItem.setBackgroundColor(context.getResources().getColor(R.color.chat_stick));
		}
		
		if (!TextUtils.isEmpty(chat.getTitle())) {
			holder.tvTitle.setText(chat.getTitle());
		} else {
			holder.tvTitle.setText("");
		}
		if(!StringUtil.isEmpty(chat.getLastContent())) {
			holder.tvContent.setText(chat.getLastContent());
		} else {
			holder.tvContent.setText("");
		}

		// Both branches set the dot and the text colour, so a reused row never keeps the unread
		// look of its previous row.
		if (chat.getIsnew() > 0) {
			holder.ivRedPoint.setVisibility(View.VISIBLE);
			holder.tvContent.setTextColor(context.getResources().getColor(R.color.blue));
		} else {
			holder.ivRedPoint.setVisibility(View.GONE);
			holder.tvContent.setTextColor(context.getResources().getColor(R.color.msgfragment_content_default));
		}
		// Only rows with a positive id update the notice icon; other rows keep whatever visibility
		// the reused view had.
		if(chat.getId()>0){
			int type_notice =XwgUtils.getChatSetType(context,chat.getId(),"",false);
			// A result of -1 shows the icon; every other result hides it.
			if(type_notice !=-1){
				holder.ivnotice_set.setVisibility(View.GONE);
			}else{
				holder.ivnotice_set.setVisibility(View.VISIBLE);
			}
		}

		holder.tvDate.setText(DateUtil.showTime(chat.getLastTimeStamp()));
		return view;
	}

	static class ViewHolder {
		TextView tvTitle;
		EmojiconTextView tvContent;
		TextView tvDate;
		ImageView ivIcon;
		ImageView ivRedPoint;
		ImageView ivnotice_set;
		RelativeLayout rlItem;
	}

}
