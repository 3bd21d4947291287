/*
 * Reports one item per entry of ChatConstants.messageMenuItemsNoCopy, using the entry string as
 * the item and its position as the id. getView returns the recycled view unchanged and never
 * builds a row itself.
 */
package com.selvinia.cc.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.constants.ChatConstants;

public class TypeListAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		return getTypeName(position);
	}

	@Override
	public int getCount() {
		return ChatConstants.messageMenuItemsNoCopy.length;
	}

	/**
	 * An index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public String getTypeName(int position) {
		return ChatConstants.messageMenuItemsNoCopy[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	static class TypeHolder {
		TextView nameView;

	}

}
