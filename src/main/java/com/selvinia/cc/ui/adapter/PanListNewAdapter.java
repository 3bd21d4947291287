/*
 * Builds main-menu rows from two parallel resources, the pan_main_menu labels and the
 * pan_main_menu_icons drawables, paired by position. The constructor resolves every icon id up
 * front so the TypedArray can be recycled straight away. getView then reuses rows through a
 * ViewHolder.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;

public class PanListNewAdapter extends BaseAdapter {

	Context context;
	String[] menus;
	TypedArray arr;
	private int[] iconIds;
	
	public PanListNewAdapter(Context c) {
		super();
		this.context = c;
		menus=context.getResources().getStringArray(R.array.pan_main_menu);
		arr=context.getResources().obtainTypedArray(R.array.pan_main_menu_icons);
		iconIds=new int[arr.length()];
		for(int i=0;i<iconIds.length;i++){
			// An entry that is not a resource yields 0.
			iconIds[i]=arr.getResourceId(i, 0);
		}
		// The ids are copied out before recycle, because a recycled TypedArray must not be read
		// again.
		arr.recycle();
	}

	@Override
	public int getCount() {
		return menus!=null && menus.length>0?menus.length:0;
	}

	@Override
	public Object getItem(int position) {
		return menus!=null && menus.length>0?menus[position]:null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_pan_main_menu, null);
			holder=new ViewHolder();
			holder.icon=(ImageView) convertView.findViewById(R.id.icon);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		if(menus!=null&&menus.length>0){
			holder.name.setText(menus[position]);
			if(iconIds!=null){
				// A label without a matching icon entry gets resource id 0.
				int resId = position<iconIds.length?iconIds[position]:0;
				holder.icon.setImageResource(resId);
			}
		}
		return convertView;
	}

	class ViewHolder{
		ImageView icon;
		TextView name;
	}
}
