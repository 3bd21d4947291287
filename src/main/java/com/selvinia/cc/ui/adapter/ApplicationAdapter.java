/*
 * Lists labeled icons chosen by a type code, with an optional "new" badge per entry. The
 * constructor loads a paired label array and icon TypedArray from resources, and getView reads
 * both at the same position. The public checkedStates map, keyed by position, decides badge
 * visibility and starts with every entry false, so callers set entries to true and then refresh
 * the list.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;

import java.util.HashMap;
import java.util.Map;

public class ApplicationAdapter extends BaseAdapter {

	private Context context;
	private int type;

	private String[] labels = null;
	private TypedArray icons;

	/**
	 * Public so outside code can mark positions; a true value shows the badge on the next redraw.
	 */
	public Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	public ApplicationAdapter(Context context, int type) {
		this.context = context;
		this.type = type;

		// Type 1 selects the course arrays and type 2 the attend arrays; the labels and icons
		// arrays must line up by index.
		switch (type) {
		case 1:
			labels = context.getResources().getStringArray(
					R.array.application_data_contain_course);
			icons = context.getResources().obtainTypedArray(
					R.array.application_image_contain_course);
			break;
		case 2:
			labels = context.getResources().getStringArray(
					R.array.application_data_contain_attend);
			icons = context.getResources().obtainTypedArray(
					R.array.application_image_contain_attend);
			break;
		default:
			break;
		}
		
		// The map is empty at this point, so each label index from 0 to labels.length - 1 gets
		// false.
		for (int i = 0; i < labels.length; i++) {
			if (checkedStates != null && checkedStates.get(i) == null)
				checkedStates.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppHolder holder = null;
		if (convertView == null) {
			holder = new AppHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_application, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.image);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.ivNew);

			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (AppHolder) convertView.getTag();
		}
		holder.nameView.setText(labels[position]);

		Drawable d = icons.getDrawable(position);

		holder.iconView.setImageDrawable(d);
		// A missing or false entry hides the badge with GONE, so it takes no space in the row.
		if (checkedStates != null && checkedStates.get(position) != null
				&& checkedStates.get(position)) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}

		return convertView;
	}

	class AppHolder {
		ImageView iconView;
		TextView nameView;
		ImageView newBadge;
	}
}
