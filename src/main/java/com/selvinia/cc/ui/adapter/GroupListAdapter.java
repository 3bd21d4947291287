package com.selvinia.cc.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.bean.sql.Mygroup;

import java.util.List;

/**
 * The group list of GroupAdapter for screens that hold their groups as com.selvinia.cc.bean.sql.Mygroup.
 */
public class GroupListAdapter extends GroupAdapter {

	public GroupListAdapter(Context context, DisplayImageOptions options) {
		super(context, options);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public void setData(List listGroup) {
		super.setData(listGroup);
	}

	public Mygroup getGroup(int position) {
		return getItem(position);
	}
}
