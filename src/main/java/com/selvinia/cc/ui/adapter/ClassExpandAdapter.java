/*
 * Feeds a two-level expandable list. setData supplies a list of group names and a map from each
 * name to its child strings, and every count, item and view call reads both directly. Group rows
 * and child rows each inflate their own layout once and reuse it through a ClassViewHolder stored
 * in the view's tag. setData does not call notifyDataSetChanged.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashMap;
import java.util.List;

public class ClassExpandAdapter extends BaseExpandableListAdapter {
	Context context;

	List<String> groups;

	HashMap<String, List<String>> children;

	public ClassExpandAdapter(Context context) {
		this.context = context;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String key = groups.get(groupPosition);
		String value = "";
		try {
			// A missing key or a child list shorter than childPosition throws inside the try and
			// is swallowed. That case, like an empty map, returns the empty string.
			value = (children != null && children.size() > 0) ? children.get(
					key).get(childPosition) : "";
		} catch (Exception e) {

		}
		return value;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Ids are plain positions. Because hasStableIds returns false, the list does not rely on
		// them across data changes.
		return (long) childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ClassViewHolder holder = null;

		if (convertView == null) {
			holder = new ClassViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_detail_class_item, null);
			holder.childText = (TextView) convertView
					.findViewById(R.id.tvGroupName);
			convertView.setTag(holder);

		} else {
			holder = (ClassViewHolder) convertView.getTag();
		}

		// A blank child name uses INVISIBLE, so the row keeps its height with no text, whereas
		// blank group names use GONE.
		if (children != null && children.size() > 0) {
			try {
				String childName = getChild(groupPosition, childPosition)
						.toString();
				if (!StringUtil.isEmpty(childName)) {
					holder.childText.setText(childName);
					// Left padding of 40 pixels indents child text under its group header.
					holder.childText.setPadding(40, 0, 0, 0);
					holder.childText.setVisibility(View.VISIBLE);
				} else {
					holder.childText.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;

		try {
			String key = groups.get(groupPosition);
			// A group with no entry in the map counts as 0 children. A null map throws here and
			// the catch leaves count at 0.
			count = (children.get(key) != null && children.get(key).size() > 0) ? children
					.get(key).size() : 0;
		} catch (Exception e) {

		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return (groups != null && groups.size() > 0) ? groups
				.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return (groups != null && groups.size() > 0) ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {

		return (long) groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ClassViewHolder holder = null;

		if (convertView == null) {
			holder = new ClassViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_detail_school_item, null);
			holder.groupText = (TextView) convertView
					.findViewById(R.id.tvGroup);
			convertView.setTag(holder);

		} else {
			holder = (ClassViewHolder) convertView.getTag();
		}

		if (groups != null && groups.size() > 0) {
			try {
				String groupName = groups.get(groupPosition);
				if (!StringUtil.isEmpty(groupName)) {
					holder.groupText.setText(groupName);
					holder.groupText.setVisibility(View.VISIBLE);
				} else {
					// GONE removes the text from layout for an empty group name.
					holder.groupText.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	public void setData(List<String> groups,
			HashMap<String, List<String>> children) {
		this.groups = groups;
		// Both collections are kept by reference, so later changes to them show up in the next row
		// lookups.
		this.children = children;

	}

	/**
	 * Group views fill only groupText and child views only childText, so in each holder the other
	 * field stays null.
	 */
	class ClassViewHolder {
		TextView childText;
		TextView groupText;
		ImageView leftIcon;
		ImageView rightIcon;

	}
}
