package com.selvinia.cc.ui.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The location list of LocationAdapter, with the checked row set by setCurrentID.
 */
public class SelectLocationAdapter extends LocationAdapter {

	public SelectLocationAdapter(Context context, List<Map<String, String>> locations) {
		super(context, locations);
	}

	public void setCurrentID(int position) {
		setSelectedPosition(position);
	}

	public void setList(List<Map<String, String>> locations) {
		setLocations(locations);
	}
}
