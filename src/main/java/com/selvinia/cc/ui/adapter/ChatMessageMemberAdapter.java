/*
 * Fills a grid of chat members, each cell showing an avatar and a name. Null entries in the list
 * stand for the add and remove buttons. setDataList sets the list and the owner flag, then
 * redraws, and the owner flag decides which button image each null entry gets. While isShowDelete
 * is on, every member whose ccid differs from XwgUtils.getUserCCID shows a delete icon. Avatars
 * load with the options passed to the second constructor.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class ChatMessageMemberAdapter extends BaseAdapter {
	ArrayList<Contactinfo> listData;
	Context context;

	public ChatMessageMemberAdapter(Context c) {
		this.context = c;
	}

	public ChatMessageMemberAdapter(Context con, DisplayImageOptions options){
		this.context = con;
		this.options = options;
	}

	/**
	 * Keeps the list by reference. isowner changes how the null entries at the end are drawn.
	 */
	public void setDataList(ArrayList<Contactinfo> listData, boolean isowner){
		this.listData = listData;
		this.isowner = isowner;
		notifyDataSetChanged();
	}
	public int touchPosition;
	public boolean isShowDelete;

	/**
	 * Does not redraw, so the new flag takes effect only at the next bind or notifyDataSetChanged.
	 */
	public void setIsShowDelete(boolean isShowDelete){
		this.isShowDelete = isShowDelete;
	}

	String type = "";
	DisplayImageOptions  options;
	boolean isowner = false;
	public void setType(String type){
		this.type = type;
	}

	/**
	 * Built once per adapter from the add and remove drawables for the button cells.
	 */
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.member_add);
	DisplayImageOptions defaultOptionsRemove = ImageUtil.getImageRes(R.drawable.member_remove);

	@Override
	public int getCount() {
		return listData != null && listData.size() > 0 ? listData.size() : 0;
	}

	@Override
	public Contactinfo getItem(int position) {
		return listData != null && listData.size() > 0 ? listData
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatInfoHoler holer = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chatinfo_gradview, null);
			holer = new ChatInfoHoler();
			holer.iv_delete = (ImageView) convertView.findViewById(R.id.chatinfo_item_delete);
			holer.roundview = (ImageView) convertView.findViewById(R.id.chatinfo_item_contactphoto);
			holer.tvName = (TextView) convertView.findViewById(R.id.tvName);
			// Hidden at inflation as well; every bind below sets it again.
			holer.iv_delete.setVisibility(View.GONE);
			convertView.setTag(holer);
		} else {
			holer = (ChatInfoHoler) convertView.getTag();
		}
		final Contactinfo contactinfo = getItem(position);
		
		if (contactinfo != null) {
			if (!StringUtil.isEmpty(contactinfo.getCcid())) {
				// The avatar view's tag records the ccid it was bound to. It is cleared for
				// entries without a ccid.
				holer.roundview.setTag(contactinfo.getCcid());
				ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(contactinfo.getCcid(),128) , holer.roundview,options);
			} else {
				holer.roundview.setTag(null);
				ImageLoader.getInstance().displayImage(null, holer.roundview, options);
			}
			// An empty name shows an empty label.
			if (!StringUtil.isEmpty(contactinfo.getName())) {
				holer.tvName.setText(contactinfo.getName());
				holer.tvName.setVisibility(View.VISIBLE);
			} else {
				holer.tvName.setText("");
				holer.tvName.setVisibility(View.VISIBLE);
			}
			if (isShowDelete) {
				// equals is called on the user's own ccid, so a null member ccid simply compares
				// unequal and the icon is shown.
				if(XwgUtils.getUserCCID(context).equals(contactinfo.getCcid())){
					holer.iv_delete.setVisibility(View.GONE);
				}else {
					holer.iv_delete.setVisibility(View.VISIBLE);
				}
			}else {
				holer.iv_delete.setVisibility(View.GONE);
			}
		} else {
			// Null entries are the add/remove member buttons
			holer.iv_delete.setVisibility(View.GONE);
			// Example: an owner with 5 entries, where positions 3 and 4 are null, gets add at
			// position 3 and remove at position 4. Any other null position also gets remove. For a
			// non-owner, or with 2 or fewer entries, every null entry gets add.
			if(isowner && getCount() > 2){
				if(position == getCount() - 2){
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.member_add, holer.roundview,defaultOptions);
				}else if(position == getCount() - 1){
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.member_remove, holer.roundview,defaultOptionsRemove);
				}
				else{
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.member_remove, holer.roundview,defaultOptionsRemove);
				}
			}
			else{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.member_add, holer.roundview,defaultOptions);
			}
			// INVISIBLE rather than GONE keeps the label's space, so button cells line up with
			// member cells.
			holer.tvName.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
 
}
