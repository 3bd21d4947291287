/*
 * Shows a list of size strings as item_uniform_goods_size_list items and marks one chosen position
 * with a different background. setDataList supplies the strings, and setSelected moves the
 * highlight and redraws. getView compares each position with the stored selection.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class UniformGoodsSizeAdapter extends BaseAdapter {

	Context context;
	List<String> listData;



	/**
	 * -1 matches no position, so nothing is highlighted until setSelected is called.
	 */
	private int selected = -1;//选中的position


	public UniformGoodsSizeAdapter(Context context) {
		super();
		this.context = context;
	}


	/**
	 * Stores the caller's list itself rather than a copy.
	 */
	public void setDataList(List<String> listData) {
			this.listData = listData;
	}

	//设置默认选中项
	public void setSelected(int position){
		this.selected = position;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return null != listData && listData.size() > 0 ? listData.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return null != listData && listData.size() > 0 ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_uniform_goods_size_list, null);
			holder = new ViewHolder();
			holder.layout_size = (LinearLayout) convertView.findViewById(R.id.layout_size);
			holder.size = (TextView) convertView.findViewById(R.id.size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (null != listData && listData.size() > 0) {

			String size = listData.get(position);
			// Empty entries clear the text so a recycled row does not show a previous size.
			if (!StringUtil.isEmpty(size)) {
				holder.size.setText(size);
			} else holder.size.setText("");

			// Both branches set a background, since a recycled view keeps whatever background its
			// previous row had.
			if (position == selected){
				holder.layout_size.setBackgroundResource(R.drawable.shape_circle_orage);
			}else {
				holder.layout_size.setBackgroundResource(R.drawable.shape_uniform_size_grey);
			}

		}
		return convertView;
	}

	class ViewHolder {
		TextView size;// 尺码
		LinearLayout layout_size;// 尺码圈圈
	}


}
