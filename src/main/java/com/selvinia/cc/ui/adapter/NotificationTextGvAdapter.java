/*
 * Shows picked image paths as TextView backgrounds in a grid, and getFinalArr always appends a
 * "default" placeholder cell. getView decodes each file path into a Drawable on every bind. Paths
 * that are empty or cannot be decoded get an invalid-picture background and the prompt
 * "图片无效\n移除重选". Cells from position 9 on are invisible.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;

import java.util.ArrayList;

public class NotificationTextGvAdapter extends BaseAdapter {
	private ArrayList<String> paths;
	private Context context;

	public NotificationTextGvAdapter(Context context, ArrayList<String> paths) {
		if (this.paths != null && this.paths.size() > 0) {
			this.paths.clear();
		}
		this.paths = getFinalArr(paths);
		this.context = context;
	}
	
	public void resetGv(ArrayList<String> paths){
		if (this.paths != null && this.paths.size() > 0) {
			this.paths.clear();
		}
		// Because getFinalArr always appends "default", the grid has at least one cell even for a
		// null or empty list.
		this.paths = getFinalArr(paths);
		this.notifyDataSetChanged();
	}
	
	private ArrayList<String> getFinalArr(ArrayList<String> paths){
		ArrayList<String> finalPaths = new ArrayList<String>();
		if(paths!=null && paths.size()>0){
			for(int i=0;i<paths.size();i++){
				finalPaths.add(paths.get(i));
			}
		}
		finalPaths.add("default");
		return finalPaths;
	}

	public ArrayList<String> getList(){
		return this.paths;
	}
	
	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = paths.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_writetextnotif_gv, null);
			holder = new Holder();
			holder.tv = (TextView) convertView.findViewById(R.id.item_textnotif_gv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Visibility is reset first because a recycled cell may have been made invisible at a
		// higher position.
		holder.tv.setVisibility(View.VISIBLE);
		// A fixed limit: with nine paths plus the placeholder, the placeholder sits at position 9
		// and is hidden.
		if (position>= 9) {
			holder.tv.setVisibility(View.INVISIBLE);
		}else if (TextUtils.isEmpty(path)) {
			holder.tv.setBackgroundResource(R.drawable.pic_invalid);
			holder.tv.setText("图片无效\n移除重选");
			holder.tv.setGravity(Gravity.CENTER);
		} else {
			if (path.equals("default")) {
				holder.tv.setText("");
				holder.tv.setBackgroundResource(R.drawable.pic_default);
			} else {
				// Decodes the whole file on every bind and returns null when the file is missing
				// or not a readable image, which leads to the invalid branch.
				Drawable drawable = BitmapDrawable.createFromPath(path);
				
				if (drawable==null) {
					holder.tv.setBackgroundResource(R.drawable.pic_invalid);
					holder.tv.setText("图片无效\n移除重选");
					holder.tv.setGravity(Gravity.CENTER);
				}else{
					holder.tv.setText("");
					holder.tv.setBackgroundDrawable(drawable);
				}
				
			}
			
		}
		return convertView;
	}
	
	class Holder {
		TextView tv;
	}
}
