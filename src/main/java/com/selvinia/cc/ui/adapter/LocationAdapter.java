/*
 * Lists locations as name and address rows, each read from a map by the keys "name" and "addr".
 * The row at selectedPosition is marked with a check drawable. Neither setLocations nor
 * setSelectedPosition refreshes the view, so callers call notifyDataSetChanged after them. Rows
 * are reused through a holder kept as the view tag.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;

import java.util.List;
import java.util.Map;

public class LocationAdapter extends BaseAdapter {
	Context context;
	List<Map<String, String>> locations;

	private LayoutInflater inflater;
	/**
	 * Starting at 0 means the first row shows the check before any selection is made.
	 */
	int selectedPosition = 0;// 选中的位置
			
	public LocationAdapter(Context context,List<Map<String, String>> locations){
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.locations=locations;
	}
	
	public void setLocations(List<Map<String, String>> locations){
		this.locations=locations;
		
	}
	
	@Override
	public int getCount() {
		// locations must be non-null here, because this line reads its size without a check.
		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		return locations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationViewHolder holder;
		if (convertView == null) {
			holder = new LocationViewHolder();
			
			convertView=inflater.inflate(R.layout.select_location_item, null);
			holder.nameText=(TextView)convertView.findViewById(R.id.row_locationmanage_TextView_name);
			holder.addrText=(TextView)convertView.findViewById(R.id.row_locationmanage_TextView_addr);
			holder.checkIcon=(ImageView)convertView.findViewById(R.id.row_locationmanage_ImageView_check);

			convertView.setTag(holder);
		} else {
			holder = (LocationViewHolder) convertView.getTag();
		}

		if(locations!=null&&locations.size()>0){
			// Each map needs both the "name" and "addr" keys, since toString is called on the
			// looked-up values.
			holder.nameText.setText(locations.get(position).get("name").toString());
			holder.addrText.setText(locations.get(position).get("addr").toString());
			
			// Only the row equal to the selected position gets the check drawable.
			if(position==this.getSelectedPosition()){
				holder.checkIcon.setBackgroundResource(R.drawable.dir_choose);
			}else{
				// Resource id 0 clears the background, so a recycled row drops a check left from
				// the row it showed before.
				holder.checkIcon.setBackgroundResource(0);
			}
		}
		
		return convertView;
	}
	
	static class LocationViewHolder {
		TextView nameText,addrText;
		ImageView checkIcon;
	}
	// 设置选中的postion  
    public void setSelectedPosition(int position) {  
        selectedPosition = position;  
    }  
      
    // 取得postion位置值  
    public int getSelectedPosition() {  
        return selectedPosition;  
    }  
  //刷新  
    @Override
    public void notifyDataSetChanged() {  
        super.notifyDataSetChanged();  
    }  
}
