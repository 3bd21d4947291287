/*
 * Fills a list of icon-and-title rows from fixed arrays in MessageConstants, not from the items
 * held by the ArrayAdapter base. A flag set through setType picks one of two image/title array
 * pairs. getCount returns the chosen title array's length, and getView reads the image and title
 * at the same index from that pair.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.ExpandRow;
import com.selvinia.cc.constants.MessageConstants;

public class ExpandApapter extends ArrayAdapter<ExpandRow>{
	
	
	private Context context;
	/**
	 * False selects the EXPAND_IMG_VIDEO/EXPAND_TITLE_VIDEO pair; true selects the EXPAND_SMS_
	 * pair.
	 */
	boolean isGroup = false;
	public ExpandApapter(Context context) {
		super(context,0);
		this.context = context;
	}
	/**
	 * Only stores the flag and notifies no observers, so the list shows the new count and rows
	 * only after the caller refreshes it.
	 */
	public void setType(boolean isGroup){
		this.isGroup = isGroup;
	}
	@Override
	public int getCount() {
		// The count comes from the title array alone, so the matching image array must be at least
		// as long or getView goes out of bounds.
		if(!isGroup)
			return MessageConstants.EXPAND_TITLE_VIDEO.length;
		else
			return MessageConstants.EXPAND_SMS_TITLE_VIDEO.length;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as the tag, so the view lookups run only
		// once per inflated row.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.row_expandadapter, null);
			holder=new ViewHolder();
			holder.img=(ImageView) convertView.findViewById(R.id.row_expandadapter_ImageView_img);
			holder.title=(TextView) convertView.findViewById(R.id.row_expandadapter_TextView_title);
			convertView.setTag(holder);
		}
		else
			holder=(ViewHolder) convertView.getTag();
		int resImg;
		String title;
		if(!isGroup){
			resImg = MessageConstants.EXPAND_IMG_VIDEO[position];
			title = MessageConstants.EXPAND_TITLE_VIDEO[position];
		}
		else{
			resImg = MessageConstants.EXPAND_SMS_IMG_VIDEO[position];
			title = MessageConstants.EXPAND_SMS_TITLE_VIDEO[position];
		}
		holder.img.setImageResource(resImg);
		holder.title.setText(title);
		return convertView;
	}
	static class ViewHolder{
		private ImageView img;
		private TextView title;
	}

}
